package tech.galvirix.lkclasslib.common;

/**
 * Types shared by requests and tasks that run in the background and report back.
 */
public interface Callback {

    /**
     * A running request or task that can be stopped.
     */
    interface Cancelable {
        void cancel();

        boolean isCancelled();
    }

    /**
     * Receives the outcome of each task of a group started together.
     */
    interface GroupCallback<ItemType> extends Callback {
    }

    /**
     * Reported to a callback instead of a result when its request or task was cancelled.
     */
    class CancelledException extends RuntimeException {
        private static final long serialVersionUID = 1L;

        public CancelledException(String detailMessage) {
            super(detailMessage);
        }
    }
}
