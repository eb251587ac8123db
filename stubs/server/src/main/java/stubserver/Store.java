package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * The records of the stand-in, kept in memory: tables of JSON objects (each with an "id"), loaded
 * from seed.json (an object of table name -> array of records) and changed by the endpoints.
 * Uploaded files go to a folder of their own, served under /res/ beside the seed's res/ files.
 */
public final class Store {
    private static final Map<String, List<JsonObject>> TABLES = new LinkedHashMap<>();
    private static long nextId = 1;
    private static Path uploadDir;

    private Store() {
    }

    /** Drops every change and loads seed.json again. */
    public static synchronized void reset() {
        TABLES.clear();
        nextId = 1;
        InputStream in = Store.class.getResourceAsStream("/seed.json");
        if (in == null) {
            throw new IllegalStateException("seed.json is not on the class path");
        }
        try {
            JsonObject seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject();
            for (Map.Entry<String, JsonElement> table : seed.entrySet()) {
                List<JsonObject> records = new ArrayList<>();
                for (JsonElement record : table.getValue().getAsJsonArray()) {
                    records.add(record.getAsJsonObject());
                }
                TABLES.put(table.getKey(), records);
            }
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
                // read already
            }
        }
    }

    private static List<JsonObject> table(String name) {
        if (TABLES.isEmpty()) {
            reset();
        }
        List<JsonObject> records = TABLES.get(name);
        if (records == null) {
            records = new ArrayList<>();
            TABLES.put(name, records);
        }
        return records;
    }

    /** Every record of the table, in stored order (the list is a copy, the records are not). */
    public static synchronized List<JsonObject> all(String table) {
        return new ArrayList<>(table(table));
    }

    /** The records that pass the test. */
    public static synchronized List<JsonObject> find(String table, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : table(table)) {
            if (test.test(record)) {
                found.add(record);
            }
        }
        return found;
    }

    /** The first record whose field has value (compared as text), or null. */
    public static synchronized JsonObject first(String table, String field, String value) {
        for (JsonObject record : table(table)) {
            if (value != null && value.equals(str(record, field))) {
                return record;
            }
        }
        return null;
    }

    /** The record with that id, or null. */
    public static JsonObject get(String table, String id) {
        return first(table, "id", id);
    }

    /** Stores record, giving it an id and a createTime when it has none; returns it. */
    public static synchronized JsonObject insert(String table, JsonObject record) {
        if (!record.has("id")) {
            record.addProperty("id", table + "-" + (nextId++));
        }
        if (!record.has("createTime")) {
            record.addProperty("createTime", now());
        }
        table(table).add(record);
        return record;
    }

    /** Sets the given fields on the record with that id; returns it, or null when there is none. */
    public static synchronized JsonObject update(String table, String id, JsonObject changes) {
        JsonObject record = get(table, id);
        if (record != null) {
            for (Map.Entry<String, JsonElement> change : changes.entrySet()) {
                record.add(change.getKey(), change.getValue());
            }
        }
        return record;
    }

    /** Removes the record with that id; false when there was none. */
    public static synchronized boolean delete(String table, String id) {
        JsonObject record = get(table, id);
        return record != null && table(table).remove(record);
    }

    /** The field as text ("" for JSON null), or null when absent. */
    public static String str(JsonObject record, String field) {
        JsonElement value = record == null ? null : record.get(field);
        if (value == null) {
            return null;
        }
        return value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** The field as a number, def when absent or not a number. */
    public static int num(JsonObject record, String field, int def) {
        try {
            return Integer.parseInt(str(record, field));
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** The records whose field contains text; all of them when text is null or empty. */
    public static List<JsonObject> contains(List<JsonObject> records, String field, String text) {
        if (text == null || text.isEmpty()) {
            return records;
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : records) {
            String value = str(record, field);
            if (value != null && value.contains(text)) {
                found.add(record);
            }
        }
        return found;
    }

    /** The records whose field equals value; all of them when value is null or empty. */
    public static List<JsonObject> where(List<JsonObject> records, String field, String value) {
        if (value == null || value.isEmpty()) {
            return records;
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : records) {
            if (value.equals(str(record, field))) {
                found.add(record);
            }
        }
        return found;
    }

    /** Page pageNum (from 1) of pageSize items. */
    public static <T> List<T> page(List<T> items, int pageNum, int pageSize) {
        int size = Math.max(1, pageSize);
        int from = Math.max(0, (Math.max(1, pageNum) - 1) * size);
        if (from >= items.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + size)));
    }

    /** The page numbers as the app reads them: pages and sumPageCount (both the page count). */
    public static JsonObject pageObj(int total, int pageNum, int pageSize) {
        int size = Math.max(1, pageSize);
        int pages = Math.max(1, (total + size - 1) / size);
        JsonObject page = new JsonObject();
        page.addProperty("pages", pages);
        page.addProperty("sumPageCount", pages);
        page.addProperty("currentPage", Math.max(1, pageNum));
        page.addProperty("pageNum", Math.max(1, pageNum));
        page.addProperty("pageSize", size);
        page.addProperty("total", total);
        return page;
    }

    /** Copies of the records as a JSON array. */
    public static JsonArray array(List<JsonObject> records) {
        JsonArray array = new JsonArray();
        for (JsonObject record : records) {
            array.add(record.deepCopy());
        }
        return array;
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * Saves an uploaded file under upload/folder/ and returns its path below /res/.
     */
    public static synchronized String saveFile(Req.Upload upload, String folder) throws IOException {
        String name = upload.fileName == null ? "" : upload.fileName;
        int dot = name.lastIndexOf('.');
        String ext = dot >= 0 ? name.substring(dot) : "";
        String path = "upload/" + folder + "/" + UUID.randomUUID().toString().replace("-", "") + ext;
        Path file = uploadDir().resolve(path);
        Files.createDirectories(file.getParent());
        Files.write(file, upload.data);
        return path;
    }

    /** The folder of uploaded files. */
    static synchronized Path uploadDir() throws IOException {
        if (uploadDir == null) {
            uploadDir = Files.createTempDirectory("stubserver-res");
            uploadDir.toFile().deleteOnExit();
        }
        return uploadDir;
    }
}
