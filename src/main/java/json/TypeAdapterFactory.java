package json;

/**
 * Returns a TypeAdapter whose type parameter matches that of typeToken.
 */
public interface TypeAdapterFactory {
  <T extends Object> TypeAdapter<T> create(za.f_2 gson, gb.a_2<T> typeToken);
}
