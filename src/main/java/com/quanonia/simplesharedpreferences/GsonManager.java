/*
 * Keeps one lazily built, pretty-printing Gson and serializes objects to JSON strings and back
 * through it.
 */
package com.quanonia.simplesharedpreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

class GsonManager {

    private Gson gson;

    private GsonManager() {
        gson = new GsonBuilder()
                .setPrettyPrinting()
                .create();
    }

    /**
     * Loaded only on the first getInstance call, so class initialization builds the instance once,
     * even with concurrent callers.
     */
    private static class GsonManagerHolder {
        private static final GsonManager instance = new GsonManager();
    }

    static GsonManager getInstance() {
        return GsonManagerHolder.instance;
    }

    Gson getGson() {
        return gson;
    }

    String toJson(Object object) {
        return gson.toJson(object);
    }

    <T> T fromJson(final String jsonString, final Class<T> cls) {
        return gson.fromJson(jsonString, cls);
    }
}
