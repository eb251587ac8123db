package stubserver;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Map;

/**
 * One call of an endpoint: its parameters (query string, URL-encoded or multipart body), the files
 * sent with it and the user of its SESSIONID.
 */
public final class Req {
    /** "wn" or "pmc". */
    public final String app;
    /** The endpoint name, the last part of the path. */
    public final String name;
    private final Map<String, String> params;
    private final Map<String, Upload> files;
    private final String sessionId;
    private final JsonObject user;

    Req(String app, String name, Map<String, String> params, Map<String, Upload> files,
        String sessionId, JsonObject user) {
        this.app = app;
        this.name = name;
        this.params = params;
        this.files = files;
        this.sessionId = sessionId;
        this.user = user;
    }

    /** The parameter's value, null when it was not sent. */
    public String param(String key) {
        return params.get(key);
    }

    /** The parameter's value, def when it was not sent or is empty. */
    public String param(String key, String def) {
        String value = params.get(key);
        return value == null || value.isEmpty() ? def : value;
    }

    /** The parameter as a number, def when absent or not a number. */
    public int intParam(String key, int def) {
        try {
            return Integer.parseInt(params.get(key).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    public Map<String, String> params() {
        return Collections.unmodifiableMap(params);
    }

    /** The file sent as the multipart part key, null when none. */
    public Upload file(String key) {
        return files.get(key);
    }

    public Map<String, Upload> files() {
        return Collections.unmodifiableMap(files);
    }

    /** The session's user record (the stored one; copy it before changing a reply), or null. */
    public JsonObject user() {
        return user;
    }

    public String userId() {
        return user == null ? null : Store.str(user, "id");
    }

    public String sessionId() {
        return sessionId;
    }

    /** A file part of a multipart request. */
    public static final class Upload {
        public final String fileName;
        public final String contentType;
        public final byte[] data;

        Upload(String fileName, String contentType, byte[] data) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }
}
