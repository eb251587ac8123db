/*
 * Reports progress for a file as total and downloaded sizes.
 */
package tech.galvirix.https.interfaces;

import java.io.File;

public interface ProgressCallBack {
    void onProgress(File file, long totalSize, long downloadedSize);
}
