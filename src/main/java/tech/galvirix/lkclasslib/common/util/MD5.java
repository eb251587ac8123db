/*
 * Computes lowercase hex MD5 digests of a file's bytes, of a string's UTF-8 bytes, or of two
 * joined strings, each passing the raw 16-byte digest through toHexString. The file variant maps
 * the whole file read-only and closes the stream and channel in its finally block. The one-string
 * variant rethrows algorithm and encoding errors as RuntimeException, while the two-string variant
 * prints any exception and returns null.
 */
package tech.galvirix.lkclasslib.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5 {
    private MD5() {
    }

    private static final char[] hexDigits = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Each byte becomes two characters, high nibble first, so the result is twice data.length
     * long; null input yields an empty string rather than an exception.
     */
    public static String toHexString(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder r = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // The & 0xF removes sign extension: for b = 0xAB (-85), b >> 4 is -6, -6 & 0xF is 10
            // giving 'a', then b & 0xF is 11 giving 'b'.
            r.append(hexDigits[(b >> 4) & 0xF]);
            r.append(hexDigits[(b & 0xF)]);
        }
        return r.toString();
    }

    /**
     * 文件的md5 hex值
     *
     * @param file
     * @return
     */
    public static String md5(File file) throws IOException {
        MessageDigest m;
        FileInputStream in = null;
        FileChannel ch = null;
        try {
            m = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            ch = in.getChannel();
            // The mapping spans offset 0 to file.length(), so the whole file is hashed in a single
            // update call.
            MappedByteBuffer byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY, 0, file.length());

            m.update(byteBuffer);
            byte[] digest = m.digest();
            return toHexString(digest);
        } catch (NoSuchAlgorithmException e) {
            // 不可能异常
            throw new RuntimeException(e);
        } finally {
            IOUtil.closeQuietly(in);
            IOUtil.closeQuietly(ch);
        }
    }

    public static String md5(String source) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] array = digest.digest(source.getBytes("UTF-8"));
            return toHexString(array);
        } catch (NoSuchAlgorithmException e) {
            // 不可能不存在MD5 算法
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            // 不可能无法识别UTF-8
            throw new RuntimeException(e);
        }
    }

    public static String md5(String s1, String s2) {
        String md5s = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // s2 is placed before s1, so md5("a", "b") hashes the UTF-8 bytes of "ba".
            md5s = toHexString(md.digest(((s2) + s1).getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays null when any exception was caught above.
        return md5s;
    }
}
