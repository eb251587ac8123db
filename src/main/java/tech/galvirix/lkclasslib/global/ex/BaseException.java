package tech.galvirix.lkclasslib.global.ex;

import java.io.IOException;

/**
 * Root of the framework's checked exceptions.
 */
public class BaseException extends IOException {

    private static final long serialVersionUID = 1L;

    public BaseException(String detailMessage) {
        super(detailMessage);
    }
}
