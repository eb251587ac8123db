/*
 * Screen that hosts a camera view and returns a recorded video's file path to the screen that
 * opened it; a captured photo is only logged. The layout and the camera view are bound through
 * annotations. initData gives the view a save folder under the app root and a listener for its
 * results. The lifecycle methods pass resume and pause on to the view.
 */
package com.velneria.partywork.util.video;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.velneria.partywork.R;
import com.velneria.partywork.app.LKOtherFinalList;
import com.velneria.partywork.app.PartyBaseActivity;
import com.velneria.partywork.util.video.lisenter.JCameraLisenter;
import com.velneria.partywork.util.video.view.JCameraView;

import tech.galvirix.lkclasslib.view.annotation.LKContentView;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

@LKContentView(R.layout.activity_video)
public class VideoActivity extends PartyBaseActivity {

    @LKViewInject(R.id.jv_video)
    private JCameraView jv_video;

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        jv_video.setSaveVideoPath(LKOtherFinalList.PATH_ROOT + "video/");

        jv_video.setJCameraLisenter(new JCameraLisenter() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                //获取图片bitmap
                Log.i("JCameraView", "bitmap = " + bitmap.getWidth());
            }

            @Override
            public void recordSuccess(String url) {

                Intent intent = new Intent();
                // An empty path returns without setting a result or finishing, so the screen stays
                // open.
                if(TextUtils.isEmpty(url))return;
                intent.putExtra(LKOtherFinalList.PATH_VIDEO_PATH, url);
                // The result code is VIDEO_RECORD_REQUEST, and the path goes in the
                // PATH_VIDEO_PATH extra, so the caller has to check for both.
                setResult(LKOtherFinalList.VIDEO_RECORD_REQUEST, intent);
                finish();
            }

            @Override
            public void quit() {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called after the activity's own onResume so the camera view follows the screen's
        // lifecycle; onPause below is forwarded the same way.
        jv_video.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        jv_video.onPause();
    }
}
