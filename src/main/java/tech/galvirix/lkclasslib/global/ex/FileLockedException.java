/*
 * Exception for a locked file, passing its message straight to BaseException.
 */
package tech.galvirix.lkclasslib.global.ex;

public class FileLockedException extends BaseException {

    private static final long serialVersionUID = 1L;

    public FileLockedException(String detailMessage) {
        super(detailMessage);
    }
}
