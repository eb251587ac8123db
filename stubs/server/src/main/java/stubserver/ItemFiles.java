package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The pages and media under /res/learn/, /res/theme/ and /res/red/ that the learning, theme and
 * red education items name (mobilHtmlPath, videoPaths, voicePath), made when asked for: a short
 * page with the item's title and text, and the smallest valid file of a medium's type (a few silent
 * MP3 frames; an MP4 of one video track without samples).
 */
final class ItemFiles {
    private static final String[] TABLES = {"memberLearns", "partyConstits", "seriesSpeechs", "partyDisciplines",
            "openClasses", "themeEducations", "redRevolutions"};

    private ItemFiles() {
    }

    /** The file of the item that names path, or null when no item names it. */
    static byte[] of(String path) {
        if (!path.matches("(learn|theme|red)/[^/]+")) {
            return null;
        }
        for (String table : TABLES) {
            for (JsonObject item : Store.all(table)) {
                if (path.equals(Store.str(item, "mobilHtmlPath"))) {
                    return page(item);
                }
                boolean video = item.has("videoPaths") && item.getAsJsonArray("videoPaths").contains(new JsonPrimitive(path));
                if (video && path.endsWith(".mp4")) {
                    return mp4();
                }
                if (path.equals(Store.str(item, "voicePath")) && path.endsWith(".mp3")) {
                    return mp3();
                }
            }
        }
        return null;
    }

    private static byte[] page(JsonObject item) {
        String title = Api.escape(Store.str(item, "title"));
        String text = Store.str(item, "snippetInfo") != null ? Store.str(item, "snippetInfo") : Store.str(item, "detail");
        text = text == null || text.isEmpty() ? title + "的全文。" : Api.escape(text);
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Four silent MPEG-2 Layer III frames (8 kbit/s, 16 kHz, mono) of 36 bytes each: a decoder finds
     * the stream by a few frame headers in a row.
     */
    private static byte[] mp3() {
        byte[] frames = new byte[4 * 36];
        for (int i = 0; i < frames.length; i += 36) {
            frames[i] = (byte) 0xFF;
            frames[i + 1] = (byte) 0xF3;
            frames[i + 2] = (byte) 0x18;
            frames[i + 3] = (byte) 0xC4;
        }
        return frames;
    }

    /** ftyp and a moov of one video track with no samples (duration 0). */
    private static byte[] mp4() {
        byte[] matrix = ints(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000);
        byte[] mvhd = box("mvhd", ints(0, 0, 0, 1000, 0, 0x10000), new byte[]{1, 0}, new byte[10], matrix,
                new byte[24], ints(2));
        byte[] tkhd = box("tkhd", ints(3, 0, 0, 1, 0, 0, 0, 0, 0, 0), matrix, ints(0, 0));
        byte[] mdhd = box("mdhd", ints(0, 0, 0, 1000, 0), new byte[]{0x55, (byte) 0xC4, 0, 0});
        byte[] hdlr = box("hdlr", ints(0, 0), "vide".getBytes(StandardCharsets.US_ASCII), new byte[13]);
        byte[] dinf = box("dinf", box("dref", ints(0, 1), box("url ", ints(1))));
        byte[] stbl = box("stbl", box("stsd", ints(0, 0)), box("stts", ints(0, 0)), box("stsc", ints(0, 0)),
                box("stsz", ints(0, 0, 0)), box("stco", ints(0, 0)));
        byte[] minf = box("minf", box("vmhd", ints(1, 0, 0)), dinf, stbl);
        return concat(box("ftyp", "isom".getBytes(StandardCharsets.US_ASCII), ints(0x200), "isom".getBytes(StandardCharsets.US_ASCII)),
                box("moov", mvhd, box("trak", tkhd, box("mdia", mdhd, hdlr, minf))));
    }

    private static byte[] box(String type, byte[]... parts) {
        byte[] body = concat(parts);
        return concat(ints(8 + body.length), type.getBytes(StandardCharsets.US_ASCII), body);
    }

    private static byte[] ints(int... values) {
        byte[] bytes = new byte[4 * values.length];
        for (int i = 0; i < values.length; i++) {
            for (int b = 0; b < 4; b++) {
                bytes[4 * i + b] = (byte) (values[i] >>> (24 - 8 * b));
            }
        }
        return bytes;
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }
}
