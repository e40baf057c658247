/*
 * TypeAdapter wrapper that handles JSON null itself and passes every other value to the delegate
 * adapter. As a result, the delegate never sees a null on read or write.
 */
package json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Adapter that can handle a null value for objects
 */
public final class NullSafeTypeAdapter extends TypeAdapter<Object> {

  public final TypeAdapter delegate;

  public NullSafeTypeAdapter(TypeAdapter delegate) {
    this.delegate = delegate;
  }

  @Override
  public Object read(JsonReader jsonReader) throws IOException {
    if (jsonReader.peek() == JsonToken.NULL) {
      // The null token is consumed, so the reader moves past it just as it would for a real value.
      jsonReader.nextNull();
      return null;
    } else {
      return delegate.read(jsonReader);
    }
  }

  @Override
  public void write(JsonWriter jsonWriter, Object value) throws IOException {
    if (value == null) {
      // Writes JSON null without calling the delegate.
      jsonWriter.nullValue();
    } else {
      delegate.write(jsonWriter, value);
    }
  }
}
