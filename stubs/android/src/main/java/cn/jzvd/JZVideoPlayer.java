// Stand-in for the JiaoZiVideoPlayer fork (cn.jzvd) that the app was built with; no served version has
// this API. Nothing is played: the player keeps and shows what it is given.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A video player view: setUp gives it the video's url and title, which it keeps.
 */
public abstract class JZVideoPlayer extends FrameLayout {

    /** The player shown in its place in the layout (not full screen). */
    public static final int SCREEN_WINDOW_NORMAL = 0;
    public static final int SCREEN_LAYOUT_NORMAL = 0;

    protected String url;
    protected String title;
    protected int screen = SCREEN_WINDOW_NORMAL;

    public JZVideoPlayer(Context context) {
        super(context);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUp(String url, int screen, String title) {
        this.url = url;
        this.screen = screen;
        this.title = title;
    }

    /** Stops every player. Nothing plays in the stand-in, so there is nothing to stop. */
    public static void releaseAllVideos() {
    }
}
