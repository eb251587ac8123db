/*
 * Hosts one of three learning fragments in a single container, chosen by the "Party_Learn" int
 * extra. Types 2, 3 and 4 each set a matching title and put all three fragments in the container
 * with only the chosen one visible. Type 1, and any other value, adds no fragment and keeps the
 * layout's title. The back button hides the soft keyboard and then finishes.
 */
package com.velneria.partywork.activity;

import android.content.Context;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.partywork.R;
import com.velneria.partywork.app.ExitManager;
import com.velneria.partywork.app.IBaseActivity;
import com.velneria.partywork.fragement.OnlineExaminFragement;
import com.velneria.partywork.fragement.PublicClassFragement;
import com.velneria.partywork.fragement.ReaLizeFragement;

/**
 * 学习教育
 */

public class LearnEducationActivity extends IBaseActivity implements View.OnClickListener{

    private RelativeLayout back;
    private TextView titel;
    private RelativeLayout learn_fragement;//学习

    @Override
    public int getContentView() {
        return R.layout.activity_learn_education;
    }

    @Override
    public void initView() {
        ExitManager.addActivity(this);
        // Defaults to 0 when the extra is missing, which matches no branch, so the container stays
        // empty.
        int type=getIntent().getIntExtra("Party_Learn",0);
        back = (RelativeLayout) findViewById(R.id.back);
        titel = (TextView) findViewById(R.id.titel);
        learn_fragement=(RelativeLayout)findViewById(R.id.learn_fragement);

        final OnlineExaminFragement onlineExaminFragement=new OnlineExaminFragement();
        final ReaLizeFragement reaLizeFragement=new ReaLizeFragement();
        final PublicClassFragement publicClassFragement=new PublicClassFragement();
        final Fragment[] fragments={onlineExaminFragement,reaLizeFragement,publicClassFragement};
        if (type==1){

        }
        else if (type==2){
            titel.setText("在线考试");
            // replace first removes whatever already sits in the container, then the other two are
            // added and hidden, leaving exactly one of the three visible.
            getSupportFragmentManager().beginTransaction().replace(R.id.learn_fragement,onlineExaminFragement)
                    .add(R.id.learn_fragement,reaLizeFragement)
                    .add(R.id.learn_fragement,publicClassFragement)
                    .hide(reaLizeFragement)
                    .hide(publicClassFragement)
                    .show(onlineExaminFragement)
                    .commit();
        }
        else if (type==3){
            titel.setText("微感悟");
            // Same three fragments as type 2; only the visible one and the title differ.
            getSupportFragmentManager().beginTransaction().replace(R.id.learn_fragement,onlineExaminFragement)
                    .add(R.id.learn_fragement,reaLizeFragement)
                    .add(R.id.learn_fragement,publicClassFragement)
                    .hide(onlineExaminFragement)
                    .hide(publicClassFragement)
                    .show(reaLizeFragement)
                    .commit();
        }
        else if(type==4){
            titel.setText("公开课");
            // Same three fragments again, with the public class fragment shown.
            getSupportFragmentManager().beginTransaction().replace(R.id.learn_fragement,onlineExaminFragement)
                    .add(R.id.learn_fragement,reaLizeFragement)
                    .add(R.id.learn_fragement,publicClassFragement)
                    .hide(onlineExaminFragement)
                    .hide(reaLizeFragement)
                    .show(publicClassFragement)
                    .commit();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        back.setOnClickListener(this);
    }

    @Override
    protected void updateUI(Message msg) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.back:
                // The keyboard is closed while this window still exists, before finish tears it
                // down.
                hideKeyboard();
                finish();
                break;
        }
    }
    private void hideKeyboard() {
        // peekDecorView returns null if the window's decor view has not been created yet; in that
        // case there is no token and no keyboard to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            // A flags value of 0 hides the keyboard however it was opened.
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
