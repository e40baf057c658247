package json;

/**
 * Returns a TypeAdapter whose type parameter matches that of typeToken.
 */
public interface TypeAdapterFactory {
  <T extends Object> TypeAdapter<T> create(com.google.gson.Gson gson, com.google.gson.reflect.TypeToken<T> typeToken);
}
