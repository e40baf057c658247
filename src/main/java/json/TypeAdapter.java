package json;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Converts values of type T to and from a JSON token stream.
 */
public abstract class TypeAdapter<T extends Object> {
  public abstract T read(JsonReader jsonReader) throws IOException;
  public abstract void write(JsonWriter jsonWriter, T t) throws IOException;
}
