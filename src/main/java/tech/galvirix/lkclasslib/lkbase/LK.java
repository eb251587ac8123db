package tech.galvirix.lkclasslib.lkbase;

import tech.galvirix.lkclasslib.bitmap.ImageManager;
import tech.galvirix.lkclasslib.view.ViewInjector;

/**
 * Entry point of the framework: view injection, image loading and the debug switch.
 */
public final class LK {

    private LK() {
    }

    /**
     * Binds @LKContentView, @LKViewInject and @LKEvent.
     */
    public static ViewInjector view() {
        return ViewInjector.getInstance();
    }

    /**
     * Loads images into ImageViews off the main thread.
     */
    public static ImageManager image() {
        return ImageManager.getInstance();
    }

    public static class Ext {
        private static volatile boolean debug;

        private Ext() {
        }

        /**
         * Turns the framework's log output (LKLogUtil) on or off.
         */
        public static void setDebug(boolean debug) {
            Ext.debug = debug;
        }

        public static boolean isDebug() {
            return debug;
        }
    }
}
