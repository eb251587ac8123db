/*
 * Drives one camera through the states held in mState: preview, recording, and two result states
 * that wait on cancel or confirm. CaptureButton times each touch and reports through a
 * CaptureLisenter, which calls takePicture, startRecord, stopRecord or setZoom. The cancel and
 * confirm buttons go through a TypeLisenter to discardResult or deliverResult, and both end in
 * resetToPreview. The camera opens in onResume and is released in onPause, but the preview needs
 * both the camera and the surface, so whichever of onResume and surfaceCreated comes second starts
 * it.
 */
package com.velneria.partywork.util.video.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velneria.partywork.R;
import com.velneria.partywork.util.video.lisenter.CaptureLisenter;
import com.velneria.partywork.util.video.lisenter.JCameraLisenter;
import com.velneria.partywork.util.video.lisenter.ReturnLisenter;
import com.velneria.partywork.util.video.lisenter.TypeLisenter;
import com.velneria.partywork.util.video.util.AngleUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * The short-video camera of VideoActivity: a full-screen preview of the back camera with a round
 * capture button. A tap takes a photo, holding the button records a video of up to 10 seconds
 * (sliding the finger up zooms), and a return button leaves. After a shot the user confirms or
 * cancels it; a confirmed video is reported to the JCameraLisenter with its file path, a confirmed
 * photo with its bitmap. Shorter than 1.5 s recordings are dropped.
 * <p>
 * The activity passes its onResume and onPause on, which open and release the camera.
 */
public class JCameraView extends FrameLayout implements SurfaceHolder.Callback {

    private static final String TAG = "JCameraView";

    /**
     * Longest recording, in milliseconds.
     */
    private static final int MAX_DURATION = 10 * 1000;
    /**
     * Recordings shorter than this are discarded.
     */
    private static final int MIN_DURATION = 1500;

    /**
     * startRecord and takePicture act only in STATE_PREVIEW; the two TAKEN states are the ones
     * that show cancel and confirm.
     */
    private static final int STATE_PREVIEW = 0;
    private static final int STATE_RECORDING = 1;
    private static final int STATE_PICTURE_TAKEN = 2;
    private static final int STATE_VIDEO_TAKEN = 3;

    private final SurfaceView mSurfaceView;
    private final ImageView mPhotoView;
    private final CaptureButton mCaptureButton;
    private final TextView mReturnButton;
    private final TextView mCancelButton;
    private final TextView mConfirmButton;
    private final TextView mTipView;
    /**
     * Main-looper handler shared by the whole view; CaptureButton posts its long-press and
     * progress runnables on it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private JCameraLisenter mJCameraLisenter;
    /**
     * Folder for recordings; when null the app cache directory is used instead.
     */
    private String mSaveVideoPath;

    private Camera mCamera;
    /**
     * Stays -1 when the device reports no camera, and cameraInfo then returns a blank CameraInfo.
     */
    private int mCameraId = -1;
    private MediaRecorder mMediaRecorder;
    /**
     * True between surfaceCreated and surfaceDestroyed; the preview can only be attached while it
     * is.
     */
    private boolean mSurfaceReady;
    private int mState = STATE_PREVIEW;
    /**
     * Last angle AngleUtil read from the accelerometer; getShotRotation uses it when a photo or
     * recording starts.
     */
    private int mSensorAngle;
    private SensorManager mSensorManager;

    /**
     * Path of the recording being made or awaiting confirmation, null otherwise; it is cleared
     * before the file is handed on, so a later deleteVideo cannot remove a delivered file.
     */
    private String mVideoFile;
    /**
     * The rotated photo awaiting confirmation.
     */
    private Bitmap mCaptureBitmap;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The views are added in stacking order, so the photo view covers the preview and the
        // buttons lie on top of both.
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);

        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(this);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mPhotoView = new ImageView(context);
        mPhotoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mPhotoView.setBackgroundColor(Color.BLACK);
        mPhotoView.setVisibility(GONE);
        addView(mPhotoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // An 80 dp button 40 dp above the bottom edge, with the tip at 130 dp so it sits above the
        // button.
        int buttonSize = dp(80);
        mCaptureButton = new CaptureButton(context);
        LayoutParams captureParams = new LayoutParams(buttonSize, buttonSize, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        captureParams.bottomMargin = dp(40);
        addView(mCaptureButton, captureParams);

        mTipView = makeText(context, R.string.util_camera_tip);
        LayoutParams tipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        tipParams.bottomMargin = dp(130);
        addView(mTipView, tipParams);

        // Cancel shares the left slot with return; they are never visible together, since
        // showResultButtons hides return and resetToPreview hides cancel.
        mReturnButton = makeText(context, R.string.util_camera_return);
        addView(mReturnButton, sideParams(Gravity.LEFT, dp(60)));

        mCancelButton = makeText(context, R.string.util_camera_cancel);
        mCancelButton.setVisibility(GONE);
        addView(mCancelButton, sideParams(Gravity.LEFT, dp(60)));

        mConfirmButton = makeText(context, R.string.util_camera_confirm);
        mConfirmButton.setVisibility(GONE);
        addView(mConfirmButton, sideParams(Gravity.RIGHT, dp(60)));

        mCaptureButton.setCaptureLisenter(new CaptureLisenter() {
            @Override
            public void takePictures() {
                takePicture();
            }

            @Override
            public void recordShort(long time) {
                // Discarding deletes the file and brings the preview back; the short-recording
                // message is shown only after that.
                stopRecord(true);
                Toast.makeText(getContext(), R.string.util_camera_record_short, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void recordStart() {
                startRecord();
            }

            @Override
            public void recordEnd(long time) {
                // Keeps the file and asks the user to confirm it.
                stopRecord(false);
            }

            @Override
            public void recordZoom(float zoom) {
                setZoom(zoom);
            }
        });
        final ReturnLisenter returnLisenter = new ReturnLisenter() {
            @Override
            public void onReturn() {
                // Only the listener is told; the camera itself is released later, in onPause.
                if (mJCameraLisenter != null) {
                    mJCameraLisenter.quit();
                }
            }
        };
        mReturnButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                returnLisenter.onReturn();
            }
        });
        final TypeLisenter typeLisenter = new TypeLisenter() {
            @Override
            public void cancel() {
                discardResult();
            }

            @Override
            public void confirm() {
                deliverResult();
            }
        };
        mCancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                typeLisenter.cancel();
            }
        });
        mConfirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                typeLisenter.confirm();
            }
        });
    }

    /**
     * The folder recordings are written to; it is created when needed.
     */
    public void setSaveVideoPath(String path) {
        this.mSaveVideoPath = path;
    }

    public void setJCameraLisenter(JCameraLisenter jCameraLisenter) {
        this.mJCameraLisenter = jCameraLisenter;
    }

    /**
     * Opens the camera and starts the preview (once the surface exists), and follows how the
     * phone is held so photos and videos come out upright.
     */
    public void onResume() {
        // openCamera keeps an already open camera, so a second call changes nothing.
        openCamera();
        // When the surface already exists its callback has passed, so the preview starts here;
        // otherwise surfaceCreated starts it. In a result state the preview is left stopped.
        if (mSurfaceReady && mState == STATE_PREVIEW) {
            startPreview();
        }
        mSensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            Sensor accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (accelerometer != null) {
                // Registered on every resume and unregistered in onPause, so no readings arrive
                // while paused.
                mSensorManager.registerListener(mSensorListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    /**
     * Drops a recording in progress and releases the camera for other apps.
     */
    public void onPause() {
        if (mState == STATE_RECORDING) {
            // Resetting the button first cancels its pending runnables so none fires later;
            // stopRecord(true) then deletes the partial file and goes back to preview.
            mCaptureButton.reset();
            stopRecord(true);
        }
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mSensorListener);
        }
        // Comes after stopRecord, which locks the camera back from the recorder before it is
        // released.
        releaseCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        // In a result state the preview stays off so the shown frame or photo is kept.
        if (mState == STATE_PREVIEW) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        // The camera stays open; only the preview stops, because the surface it drew on is gone.
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    // ---- camera ----

    private void openCamera() {
        if (mCamera != null) {
            return;
        }
        // With no back camera this is camera 0; with no camera at all it is -1 and Camera.open()
        // is tried instead.
        mCameraId = findBackCamera();
        try {
            mCamera = mCameraId >= 0 ? Camera.open(mCameraId) : Camera.open();
        } catch (RuntimeException e) {
            Log.e(TAG, "cannot open camera", e);
            mCamera = null;
        }
        // Covers both a thrown error and a null from Camera.open().
        if (mCamera == null) {
            Toast.makeText(getContext(), R.string.util_camera_open_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // Parameter errors are only logged; the camera stays open with its defaults.
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous video focus is set only where listed, since setParameters refuses an
            // unsupported mode.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            mCamera.setParameters(parameters);
            mCamera.setDisplayOrientation(getDisplayOrientation());
        } catch (RuntimeException e) {
            Log.e(TAG, "camera parameters refused", e);
        }
    }

    private void startPreview() {
        // Called from onResume, surfaceCreated and resetToPreview; it does nothing until the
        // camera is open, and errors are only logged.
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(mSurfaceView.getHolder());
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot start preview", e);
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // stopPreview may throw on a camera in a bad state; release must still run.
            try {
                mCamera.stopPreview();
            } catch (RuntimeException ignored) {
            }
            mCamera.release();
            mCamera = null;
        }
    }

    private int findBackCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Returns the first camera facing back; with none it falls back to camera 0, and with no
        // camera at all to -1.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        return Camera.getNumberOfCameras() > 0 ? 0 : -1;
    }

    /**
     * Preview rotation for the way the screen is turned, so the preview stands upright.
     */
    private int getDisplayOrientation() {
        int degrees = 0;
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            // The screen's turn from its natural position, in degrees.
            switch (wm.getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
                default:
                    break;
            }
        }
        Camera.CameraInfo info = cameraInfo();
        // A front camera's image is mirrored, so its sum is turned back the other way. Example: a
        // front sensor at 270 with the screen at 0 gives result 270 and returns 90; a back sensor
        // at 90 with the screen turned 90 returns (90 - 90 + 360) % 360 = 0.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            int result = (info.orientation + degrees) % 360;
            return (360 - result) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * Rotation that makes a shot upright for the way the phone is held now (AngleUtil reading of
     * the accelerometer).
     */
    private int getShotRotation() {
        Camera.CameraInfo info = cameraInfo();
        // Example: a back sensor at 90 with mSensorAngle 90 gives 180; a front sensor at 270 with
        // the same angle gives (270 - 90 + 360) % 360 = 180.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (info.orientation - mSensorAngle + 360) % 360;
        }
        return (info.orientation + mSensorAngle) % 360;
    }

    private Camera.CameraInfo cameraInfo() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Without a camera id the info stays blank: facing 0, which is CAMERA_FACING_BACK, and
        // orientation 0, so the back-camera formulas apply with no sensor offset.
        if (mCameraId >= 0) {
            Camera.getCameraInfo(mCameraId, info);
        }
        return info;
    }

    /**
     * zoom counts from 0 (no zoom) to 1 (the camera's largest zoom).
     */
    private void setZoom(float zoom) {
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            if (!parameters.isZoomSupported()) {
                return;
            }
            int max = parameters.getMaxZoom();
            // Example: with max 30, zoom 0.5 gives 15 and zoom 1.2 is clamped to 30; negative
            // input stays at 0.
            int value = Math.max(0, Math.min(max, (int) (zoom * max)));
            // Move events arrive often, so parameters are written only when the step actually
            // changes.
            if (value != parameters.getZoom()) {
                parameters.setZoom(value);
                mCamera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "zoom refused", e);
        }
    }

    // ---- photo ----

    private void takePicture() {
        // Without a camera or outside preview the tap is dropped and the button returned to idle.
        if (mCamera == null || mState != STATE_PREVIEW) {
            mCaptureButton.reset();
            return;
        }
        // The rotation is taken at the tap, not when the data arrives, so turning the phone during
        // the shot does not change it.
        final int rotation = getShotRotation();
        try {
            // Taking a picture stops the preview; it stays stopped while the photo is shown, and
            // resetToPreview restarts it.
            mCamera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    // Missing data or data that does not decode both count as a failed shot.
                    Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (bitmap == null) {
                        Toast.makeText(getContext(), R.string.util_camera_failed, Toast.LENGTH_SHORT).show();
                        resetToPreview();
                        return;
                    }
                    if (rotation != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(rotation);
                        // Filtered rotation into a new bitmap that replaces the unrotated one.
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    }
                    mCaptureBitmap = bitmap;
                    mPhotoView.setImageBitmap(bitmap);
                    mPhotoView.setVisibility(VISIBLE);
                    showResultButtons(STATE_PICTURE_TAKEN);
                }
            });
        } catch (RuntimeException e) {
            // A call the camera refuses gets the same message and reset as a failed decode.
            Log.e(TAG, "cannot take picture", e);
            Toast.makeText(getContext(), R.string.util_camera_failed, Toast.LENGTH_SHORT).show();
            resetToPreview();
        }
    }

    // ---- video ----

    private void startRecord() {
        if (mCamera == null || mState != STATE_PREVIEW) {
            mCaptureButton.reset();
            return;
        }
        // Falls back to the app cache directory when no save folder was set.
        File dir = new File(mSaveVideoPath != null ? mSaveVideoPath : getContext().getCacheDir().getPath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        mVideoFile = new File(dir, "video_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        MediaRecorder recorder = new MediaRecorder();
        try {
            // MediaRecorder can use the camera only after it is unlocked, and its setters must
            // come in this order: sources, then profile or format and encoders, then output file,
            // preview and prepare.
            mCamera.unlock();
            recorder.setCamera(mCamera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            // The 480p profile sets format, encoders, size and bit rates in one call; without it
            // the fallback is 640x480 H.264 with AAC at 2 * 1024 * 1024 = 2,097,152 bit/s.
            if (CamcorderProfile.hasProfile(mCameraId, CamcorderProfile.QUALITY_480P)) {
                recorder.setProfile(CamcorderProfile.get(mCameraId, CamcorderProfile.QUALITY_480P));
            } else {
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                recorder.setVideoSize(640, 480);
                recorder.setVideoEncodingBitRate(2 * 1024 * 1024);
            }
            // Stored as a rotation hint in the file rather than by turning the frames.
            recorder.setOrientationHint(getShotRotation());
            // 11000 ms against the button's 10000 ms, so the button's timer normally ends the
            // recording before the recorder's own limit does.
            recorder.setMaxDuration(MAX_DURATION + 1000);
            recorder.setOutputFile(mVideoFile);
            recorder.setPreviewDisplay(mSurfaceView.getHolder().getSurface());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // The camera is locked back for the preview, the empty file removed and the button
            // reset, so the user stays in preview.
            Log.e(TAG, "cannot start recording", e);
            recorder.release();
            lockCamera();
            new File(mVideoFile).delete();
            mVideoFile = null;
            mCaptureButton.reset();
            Toast.makeText(getContext(), R.string.util_camera_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // Only a started recorder sets STATE_RECORDING, so stopRecord has nothing to stop after a
        // failed start.
        mMediaRecorder = recorder;
        mState = STATE_RECORDING;
        mTipView.setVisibility(GONE);
        mReturnButton.setVisibility(GONE);
    }

    /**
     * Ends the recording; discard deletes the file and goes back to the preview, otherwise the
     * user is asked to confirm it.
     */
    private void stopRecord(boolean discard) {
        // Returns when no recorder runs, so a second call, from the button and then onPause, does
        // nothing.
        if (mState != STATE_RECORDING || mMediaRecorder == null) {
            return;
        }
        boolean ok = true;
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop() fails when nothing usable was recorded.
            ok = false;
        }
        // Released whether stop succeeded or not, then the camera is taken back from the recorder.
        mMediaRecorder.release();
        mMediaRecorder = null;
        lockCamera();
        // Zoom is cleared so the next shot starts unzoomed.
        setZoom(0);
        // The file is dropped when asked to, when stop failed, or when no file exists.
        if (discard || !ok || mVideoFile == null || !new File(mVideoFile).exists()) {
            // A requested discard (too short, or paused) stays silent here; only an unexpected
            // loss shows the failure message.
            if (!discard) {
                Toast.makeText(getContext(), R.string.util_camera_failed, Toast.LENGTH_SHORT).show();
            }
            deleteVideo();
            resetToPreview();
            return;
        }
        if (mCamera != null) {
            // The last frame stays on screen while the user decides.
            mCamera.stopPreview();
        }
        showResultButtons(STATE_VIDEO_TAKEN);
    }

    private void lockCamera() {
        if (mCamera != null) {
            try {
                // Lock may throw when the camera cannot be taken back; that is ignored.
                mCamera.lock();
            } catch (RuntimeException ignored) {
            }
        }
    }

    private void deleteVideo() {
        // Does nothing without a file, so it may be called in any state.
        if (mVideoFile != null) {
            new File(mVideoFile).delete();
            mVideoFile = null;
        }
    }

    // ---- result ----

    private void showResultButtons(int state) {
        // The state is set first; cancel and confirm read it to know which kind of result they
        // handle.
        mState = state;
        mCaptureButton.setVisibility(GONE);
        mTipView.setVisibility(GONE);
        mReturnButton.setVisibility(GONE);
        mCancelButton.setVisibility(VISIBLE);
        mConfirmButton.setVisibility(VISIBLE);
    }

    private void discardResult() {
        // A photo has no file on disk, so for it only the bitmap is dropped.
        if (mState == STATE_VIDEO_TAKEN) {
            deleteVideo();
        }
        mCaptureBitmap = null;
        resetToPreview();
    }

    private void deliverResult() {
        if (mState == STATE_VIDEO_TAKEN) {
            // The field is cleared and the view reset before the listener runs, so the listener
            // may leave or start another shot without this view touching the file or bitmap again.
            String file = mVideoFile;
            mVideoFile = null;
            resetToPreview();
            if (mJCameraLisenter != null) {
                mJCameraLisenter.recordSuccess(file);
            }
        } else if (mState == STATE_PICTURE_TAKEN) {
            Bitmap bitmap = mCaptureBitmap;
            mCaptureBitmap = null;
            resetToPreview();
            // In preview or recording neither branch runs, so a confirm there does nothing.
            if (mJCameraLisenter != null && bitmap != null) {
                mJCameraLisenter.captureSuccess(bitmap);
            }
        }
    }

    private void resetToPreview() {
        // The one way back from every other state: the photo is cleared, cancel and confirm give
        // way to capture, tip and return, and the preview restarts when the surface exists.
        mState = STATE_PREVIEW;
        mPhotoView.setImageBitmap(null);
        mPhotoView.setVisibility(GONE);
        mCancelButton.setVisibility(GONE);
        mConfirmButton.setVisibility(GONE);
        mCaptureButton.reset();
        mCaptureButton.setVisibility(VISIBLE);
        mTipView.setVisibility(VISIBLE);
        mReturnButton.setVisibility(VISIBLE);
        if (mSurfaceReady) {
            startPreview();
        }
    }

    // ---- helpers ----

    private final SensorEventListener mSensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // The x and y accelerations go to AngleUtil, which turns them into the angle
                // getShotRotation uses.
                mSensorAngle = AngleUtil.getSensorAngle(event.values[0], event.values[1]);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    private int dp(float value) {
        // Example: at density 2.0, dp(80) gives 160 px; the cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private TextView makeText(Context context, int textRes) {
        TextView textView = new TextView(context);
        textView.setText(textRes);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setGravity(Gravity.CENTER);
        int padding = dp(12);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    private LayoutParams sideParams(int side, int margin) {
        // The margin goes to both sides, so it pushes the view in from whichever side the gravity
        // picks; the bottom margin is always 60 dp.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | side);
        params.bottomMargin = dp(60);
        params.leftMargin = margin;
        params.rightMargin = margin;
        return params;
    }

    /**
     * The round shutter: a tap shoots a photo, a hold records until released or MAX_DURATION,
     * with a ring filling up as the time runs; moving the finger up while recording zooms in.
     * Reports through CaptureLisenter.
     */
    private class CaptureButton extends View {

        /**
         * A press held this long starts recording instead of taking a photo.
         */
        private static final int LONG_PRESS = 500;

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF mArcRect = new RectF();
        private CaptureLisenter mCaptureLisenter;
        /**
         * mPressed means a finger is down with no recording yet; mRecording means recordStart was
         * reported; mDownY is the press height zoom counts from.
         */
        private boolean mPressed;
        private boolean mRecording;
        private long mRecordStart;
        private float mDownY;

        private final Runnable mLongPressRunnable = new Runnable() {
            @Override
            public void run() {
                // Fires LONG_PRESS ms after the press if the finger is still down; mRecording is
                // set before recordStart because a failed start calls reset, which clears it, and
                // then the progress loop is not started.
                if (mPressed && !mRecording && mCaptureLisenter != null) {
                    mRecording = true;
                    mRecordStart = SystemClock.elapsedRealtime();
                    mCaptureLisenter.recordStart();
                    if (mRecording) {
                        mHandler.post(mProgressRunnable);
                    }
                }
            }
        };

        private final Runnable mProgressRunnable = new Runnable() {
            @Override
            public void run() {
                // Redraws every 50 ms and, once MAX_DURATION has passed, ends the recording as if
                // the finger had lifted.
                if (!mRecording) {
                    return;
                }
                if (SystemClock.elapsedRealtime() - mRecordStart >= MAX_DURATION) {
                    finishRecording();
                    return;
                }
                invalidate();
                mHandler.postDelayed(this, 50);
            }
        };

        CaptureButton(Context context) {
            super(context);
        }

        void setCaptureLisenter(CaptureLisenter captureLisenter) {
            this.mCaptureLisenter = captureLisenter;
        }

        /**
         * Back to the idle look, without telling the listener anything.
         */
        void reset() {
            mPressed = false;
            mRecording = false;
            // Both runnables are removed so no pending start or progress tick fires after the
            // reset.
            mHandler.removeCallbacks(mLongPressRunnable);
            mHandler.removeCallbacks(mProgressRunnable);
            invalidate();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Without a listener the button takes no touches at all.
            if (mCaptureLisenter == null) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A new press is ignored while a press or recording is still active.
                    if (mPressed || mRecording) {
                        return true;
                    }
                    mPressed = true;
                    mDownY = event.getY();
                    mHandler.postDelayed(mLongPressRunnable, LONG_PRESS);
                    invalidate();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (mRecording) {
                        // A finger moved up by half the screen height reaches full zoom.
                        float travel = mDownY - event.getY();
                        // Example: screen height 2000 px gives half 1000, so a finger 500 px above
                        // the press zooms 0.5; moving below the press gives negative travel,
                        // clamped to 0.
                        float half = getResources().getDisplayMetrics().heightPixels / 2f;
                        mCaptureLisenter.recordZoom(Math.max(0f, Math.min(1f, travel / half)));
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Lifting before LONG_PRESS cancels the pending start, so the press becomes a
                    // photo.
                    mHandler.removeCallbacks(mLongPressRunnable);
                    if (mRecording) {
                        finishRecording();
                    } else if (mPressed && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        mPressed = false;
                        invalidate();
                        mCaptureLisenter.takePictures();
                    } else {
                        reset();
                    }
                    return true;
                default:
                    return true;
            }
        }

        private void finishRecording() {
            // The time is measured before reset clears the state. Example: a lift at 1200 ms
            // reports recordShort, one at 4000 ms reports recordEnd.
            long time = SystemClock.elapsedRealtime() - mRecordStart;
            reset();
            if (time < MIN_DURATION) {
                mCaptureLisenter.recordShort(time);
            } else {
                mCaptureLisenter.recordEnd(time);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float radius = Math.min(cx, cy);
            // Example: a 160 px button has radius 80, drawn idle as 64 outside and 48 inside, and
            // pressed as 80 and 40.
            float outer = (mPressed || mRecording) ? radius : radius * 0.8f;
            float inner = (mPressed || mRecording) ? radius * 0.5f : radius * 0.6f;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0xCCDDDDDD);
            canvas.drawCircle(cx, cy, outer, mPaint);
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, inner, mPaint);
            if (mRecording) {
                float stroke = radius * 0.1f;
                // Example: 5000 ms into a recording gives 0.5, a 180 degree arc starting from the
                // top at -90.
                float progress = Math.min(1f, (SystemClock.elapsedRealtime() - mRecordStart) / (float) MAX_DURATION);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(stroke);
                mPaint.setColor(0xFF00C853);
                // The arc's box is inset by half the stroke so the ring stays inside the outer
                // circle.
                mArcRect.set(cx - outer + stroke / 2, cy - outer + stroke / 2, cx + outer - stroke / 2, cy + outer - stroke / 2);
                canvas.drawArc(mArcRect, -90, 360 * progress, false, mPaint);
            }
        }
    }
}
