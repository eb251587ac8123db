/*
 * First launch screen that gates the app on privacy consent stored as the PrivacyAccepted flag in
 * the "PlayerPrefs" preferences. If consent is already stored, it starts SplashScreenActivity by
 * class name and finishes straight away. Otherwise it shows ShowAgreementDialog. Agreeing saves
 * the flag and moves on, while refusing just closes this screen.
 */
package com.velneria.partywork.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.velneria.partywork.R;
import com.velneria.partywork.view.ShowAgreementDialog;

/**
 * desc ：启动页
 */
public class SplashScreenFirstActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The same transparent status bar set-up as SplashScreenActivity is applied here, but only
        // above API 21.
        if (Build.VERSION.SDK_INT > 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_splash_screen_first);

        // A missing flag reads as false, so a fresh install always sees the agreement dialog.
        if (GetPrivacyAccept()) {
            EnterSplashActivity();
            Boolean needFinish = getIntent().getBooleanExtra("destroySplash", true);
            if (needFinish) {
                finish();
            }
            finish();
            return;
        }else{
            showPrivacyAgreeDialog();
        }
    }
    private void showPrivacyAgreeDialog(){
        ShowAgreementDialog agreeAlertDialog = new ShowAgreementDialog(this);
        agreeAlertDialog.show();
        agreeAlertDialog.setOnBtnClickListener(btnType -> {
            switch (btnType) {
                // The flag is written before moving on, so the next launch skips the dialog.
                case ShowAgreementDialog.ARGEE_BTN_CLICK:
                    agreeAlertDialog.dismiss();
                    SetPrivacyAccept(true);
                    finish();
                    EnterSplashActivity();
                    break;
                case ShowAgreementDialog.NOT_ARGEE_BTN_CLICK:
                    // Refusing stores nothing, so the dialog appears again on the next launch.
                    agreeAlertDialog.dismiss();
                    finish();
                    break;
            }
        });
    }

    private void EnterSplashActivity(){
            Intent intent = new Intent();

            // The target is named by its full class name string, so renaming or moving
            // SplashScreenActivity breaks this link without a compile error.
            intent.setClassName(this, "com.velneria.partywork.activity.SplashScreenActivity");//包名 2 获取 activity 的类名称
            intent.putExtra("splashScreeActivity", 1);
            startActivity(intent);
            //3 添加标记
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

    private void SetPrivacyAccept(Boolean accepted) {
        // apply writes asynchronously, and the next read within this process already sees the new
        // value.
        SharedPreferences sp = getSharedPreferences("PlayerPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("PrivacyAccepted", accepted);
        editor.apply();
    }

    private Boolean GetPrivacyAccept() {
        SharedPreferences sp = getSharedPreferences("PlayerPrefs", MODE_PRIVATE);
        return sp.getBoolean("PrivacyAccepted", false);
    }

}
