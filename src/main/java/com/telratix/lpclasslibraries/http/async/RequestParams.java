package com.telratix.lpclasslibraries.http.async;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of an AsyncHttpClient request: text values go URL-encoded, and once a file is
 * added the whole request goes as multipart/form-data. A null value is left out.
 */
public class RequestParams {
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();

    public RequestParams() {
    }

    public void put(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, long value) {
        put(key, String.valueOf(value));
    }

    /**
     * Adds file as a file part; a missing file throws.
     */
    public void put(String key, File file) throws FileNotFoundException {
        if (file == null || !file.exists()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        if (key != null) {
            files.put(key, file);
        }
    }

    Map<String, String> getParams() {
        return params;
    }

    Map<String, File> getFiles() {
        return files;
    }
}
