/*
 * Closes any Closeable in cleanup code without a try/catch of its own; a null argument does
 * nothing, and a failing close is swallowed.
 */
package tech.galvirix.lkclasslib.common.util;

import java.io.Closeable;
import java.io.IOException;

public class IOUtil {

    private IOUtil() {
    }

    /**
     * Closes closeable, if not null, ignoring any IOException.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
