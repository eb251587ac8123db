// Stand-in for the JiaoZiVideoPlayer fork (cn.jzvd) that the app was built with; no served version has
// this API. Nothing is played: the player keeps and shows what it is given.
package cn.jzvd;

/**
 * The one media system behind every player, with the listener that screens register for playback
 * events. Nothing plays in the stand-in, so the listener is kept and never called.
 */
public class JZMediaSystem {

    private static JZMediaSystem instance;

    private JKMediaPlayerListener listener;

    private JZMediaSystem() {
    }

    public static synchronized JZMediaSystem instance() {
        if (instance == null) {
            instance = new JZMediaSystem();
        }
        return instance;
    }

    public void setJKMediaPlayerListener(JKMediaPlayerListener listener) {
        this.listener = listener;
    }
}
