package json;

import com.google.gson.JsonElement;

/**
 * Supplies a {@link JsonElement}.
 */
public interface JsonElementSource<T> {

    /**
     * Retrieves the {@link JsonElement} instance.
     *
     * @return The JSON element.
     */
    JsonElement getJsonElement();
}
