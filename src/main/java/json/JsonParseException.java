package json;

/**
 * Thrown when JSON input cannot be parsed. All constructors pass straight to JsonException.
 */
public final class JsonParseException extends RuntimeException {

  public JsonParseException(String message) {
    super(message);
  }

  public JsonParseException(String message, Throwable cause) {
    super(message, cause);
  }

  public JsonParseException(Throwable cause) {
    super(cause);
  }
}
