package com.melnofen.utils;

/**
 * Placeholder singleton that ParseJson fetches; it holds no state.
 */
public final class JsonUtils {

    private static JsonUtils instance;

    private JsonUtils() {
    }

    /**
     * The same lazy, synchronized singleton as the other utils.
     */
    public static synchronized JsonUtils getInstance() {
        if (instance == null) {
            instance = new JsonUtils();
        }
        return instance;
    }
}
