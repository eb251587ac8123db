// Stand-in for the JiaoZiVideoPlayer fork (cn.jzvd) that the app was built with; no served version has
// this API. Nothing is played: the player keeps and shows what it is given.
package cn.jzvd;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The player with its standard look: a dark frame that shows the title it was set up with.
 */
public class JZVideoPlayerStandard extends JZVideoPlayer {

    private TextView titleView;

    public JZVideoPlayerStandard(Context context) {
        super(context);
        init(context);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    @Override
    public void setUp(String url, int screen, String title) {
        super.setUp(url, screen, title);
        titleView.setText(title);
    }
}
