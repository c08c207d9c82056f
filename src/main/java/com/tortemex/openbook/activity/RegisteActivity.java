/*
 * Collects a user name and two password entries, passes them to the application-wide AccountHelper
 * to register, and reacts to its success or fail callback. onCreate makes this activity the
 * helper's callback and onDestroy clears it, so results reach only a live instance. A click on the
 * next button starts registration and also writes the entered values into the "account"
 * preferences. On success the screen either returns a result to its caller or opens the personal
 * center, depending on the action of the intent that launched it.
 */
package com.tortemex.openbook.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.openbook.IfengOpenApp;
import com.tortemex.openbook.IfengOpenBaseActivity;
import com.tortemex.openbook.R;
import com.tortemex.openbook.entity.Account;
import com.tortemex.openbook.stats.StatisticsReporter;
import com.tortemex.openbook.util.AccountHelper;
import com.jaltavia.annotation.InjectView;

/**
 * <p/>
 * 类描述：注册主界面
 */
public class RegisteActivity extends IfengOpenBaseActivity implements View.OnClickListener, AccountHelper.Callback {

    @InjectView(id = R.id.registe_imgbtn_back)
    ImageView backButton;
    @InjectView(id = R.id.tv_title_text)
    TextView titleText;
    @InjectView(id = R.id.registe_et_username)
    EditText userNameInput;
    @InjectView(id = R.id.registe_et_password)
    EditText passwordInput;
    @InjectView(id = R.id.registe_et_compared_password)
    EditText confirmPasswordInput;
    @InjectView(id = R.id.registe_button_next)
    TextView registerButton;


    /**
     * Shared helper taken from the application object; onDestroy clears its callback and then
     * drops this reference.
     */
    AccountHelper accountHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registe);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);

        accountHelper = ((IfengOpenApp) getApplication()).getAccountHelper();
        // Makes this activity the receiver of register results; onDestroy sets the callback back
        // to null.
        accountHelper.setCallBack(this);
        titleText = (TextView) findViewById(R.id.tv_title_text);
        titleText.setText("创建新账户");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        accountHelper.setCallBack(null);
        accountHelper = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.registe_button_next:
                // The preference writes below run right after register is called, before success
                // or fail is known, so they hold whatever was typed even if registration later
                // fails.
                accountHelper.register(userNameInput.getText().toString(), passwordInput.getText().toString(), confirmPasswordInput.getText().toString());
                getSharedPreferences("account", Context.MODE_PRIVATE).edit().putString("userName", userNameInput.getText().toString()).commit();
                getSharedPreferences("account", Context.MODE_PRIVATE).edit().putString("user", userNameInput.getText().toString())
                        .putString("password", passwordInput.getText().toString()).commit();
                getSharedPreferences("account", Context.MODE_PRIVATE).edit().putString("channel", StatisticsReporter.publishId).commit();
                break;
            case R.id.registe_imgbtn_back:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void success(Account account) {
        // When launched with the participate action, the screen returns result 147 to its caller;
        // otherwise it sets the other result code and moves on to PersonalCenterActivity.
        if("action.ifeng.openbook.participate".equals(getIntent().getAction())){
            showMessage(account.getMsg());
            getDefaultProgressDialog().dismiss();
            setResult(147, new Intent());
            finish();
        }else {
            showMessage(account.getMsg());
            getDefaultProgressDialog().dismiss();
            setResult(1215566115);
            startActivity(PersonalCenterActivity.class);
            finish();
        }
    }

    @Override
    public void fail(Account account) {
        // A null account falls back to a fixed failure message.
        showMessage(account == null ? "注册失败" : account.getMsg());
        getDefaultProgressDialog().dismiss();
    }

}
