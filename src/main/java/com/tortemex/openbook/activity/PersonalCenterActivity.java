/*
 * Shows the personal center: either a login prompt or the user's name and balance, plus entries
 * for recharge, pay and consume records, shelf order, an auto toggle, cache and a daily-coins
 * action. onCreate binds views and loads the saved order and auto settings. onResume runs each
 * time the screen returns: it re-reads the account helper, swaps the logged-in and logged-out
 * layouts and, when logged in, starts PersonalBalanceTask with the session id. onClick routes taps
 * by view id; account-only entries open LoginRegisterActivity with an action string and "isfrom" 2
 * when nobody is logged in. CheckLoginTask sets cacheState asynchronously, so the cache entry
 * responds only after that task completes.
 */
package com.tortemex.openbook.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortemex.openbook.IfengOpenApp;
import com.tortemex.openbook.IfengOpenBaseActivity;
import com.tortemex.openbook.R;
import com.tortemex.openbook.config.ServiceConfig;
import com.tortemex.openbook.dialog.ExitDialogHelper;
import com.tortemex.openbook.entity.Balance;
import com.tortemex.openbook.entity.ParticipateResult;
import com.tortemex.openbook.stats.StatisticsReporter;
import com.tortemex.openbook.util.AccountHelper;
import com.tortemex.openbook.util.ActivitysManager;
import com.tortemex.openbook.util.NetworkState;
import com.tortemex.openbook.util.SettingUtil;
import com.renmevik.loader.service.LoaderService;

public class PersonalCenterActivity extends IfengOpenBaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private ImageView logoutButton;
    private TextView titleView;
    LinearLayout accountLayout;
    private LinearLayout loginLayout;
    private RelativeLayout payRecordLayout;
    private LinearLayout loggedInLayout;
    private RelativeLayout rechargeLayout;
    private RelativeLayout consumeRecordLayout;
    private RelativeLayout participateLayout;
    private TextView orderText;
    private RelativeLayout orderLayout;
    private RelativeLayout cacheLayout;
    Toast toast;
    private ImageView autoImage;
    private TextView versionText;
    private TextView updateText;
    private SettingUtil settingUtil;
    AccountHelper accountHelper;
    private TextView userNameView;
    TextView balanceView;
    LoaderService<Balance> balanceLoader = new LoaderService<Balance>(ServiceConfig.balance());
    public NetworkState networkState;
    LoaderService<ParticipateResult> participateLoader = new LoaderService<ParticipateResult>(
            ServiceConfig.participate());
    /**
     * Set by CheckLoginTask to 1 when logged in and 0 when not. It stays -1 until that task
     * finishes, and a tap on the cache entry does nothing while it is -1.
     */
    int cacheState = -1;

    /**
     * Puts the balance text inside the fixed label with String.format; for example "12" becomes
     * 余额12书币.
     */
    static CharSequence formatBalance(String balance) {
        return String.format("余额%s书币", balance);
    }

    /**
     * Dispatches by view id. In the logged-in branches this activity is registered with
     * ActivitysManager before the target screen opens; the login redirects do not register it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settings_log_out:
                ((IfengOpenApp) getApplication()).getAccountHelper().logOut();
                startActivity(new Intent(PersonalCenterActivity.this,
                        BookShelfActivity.class));
                showMessage("注销成功");
                finish();
                break;
            case R.id.settings_book_shelf:
                startActivity(new Intent(PersonalCenterActivity.this,
                        BookShelfActivity.class));
                finish();
                break;
            case R.id.settings_login_layout:// 没登录是直接登录
                Intent intent = new Intent(PersonalCenterActivity.this,
                        LoginRegisterActivity.class);
                // "isfrom" 2 is the value every login redirect in this class passes.
                intent.putExtra("isfrom", 2);
                startActivity(intent);
                break;
            case R.id.settings_recharge:
                if (accountHelper.isLogined()) {
                    Intent recharge = new Intent(PersonalCenterActivity.this,
                            RechargeActivity.class);
                    ActivitysManager.addActivity(PersonalCenterActivity.this);
                    startActivity(recharge);
                } else {
                    Intent rechrge_login = new Intent(
                            PersonalCenterActivity.this,
                            LoginRegisterActivity.class);
                    // The action string separates this redirect from the pay record, consume
                    // record and participate redirects, each of which sets its own action.
                    rechrge_login.setAction("action.ifeng.openbook.recharge");
                    rechrge_login.putExtra("isfrom", 2);
                    startActivity(rechrge_login);
                }
                break;
            case R.id.settings_record:
                if (accountHelper.isLogined()) {
                    Intent record = new Intent(PersonalCenterActivity.this,
                            PayRecordActivity.class);
                    ActivitysManager.addActivity(PersonalCenterActivity.this);
                    startActivity(record);
                } else {
                    Intent record_login = new Intent(
                            PersonalCenterActivity.this,
                            LoginRegisterActivity.class);
                    record_login.setAction("action.ifeng.openbook.pay_record");
                    record_login.putExtra("isfrom", 2);
                    startActivity(record_login);
                }
                break;
            case R.id.settings_consume_record:
                if (accountHelper.isLogined()) {
                    Intent consume = new Intent(PersonalCenterActivity.this,
                            ConsumeRecordActivity.class);
                    ActivitysManager.addActivity(PersonalCenterActivity.this);
                    startActivity(consume);
                } else {
                    Intent consume_login = new Intent(
                            PersonalCenterActivity.this,
                            LoginRegisterActivity.class);
                    consume_login
                            .setAction("action.ifeng.openbook.consume_record");
                    consume_login.putExtra("isfrom", 2);
                    startActivity(consume_login);
                }
                break;
            case R.id.settings_order:
                // Flips between the two stored order strings. Any stored value other than the
                // load-order string counts as read order, so the next tap sets load order. The
                // label mapping must stay in step with the one in onCreate.
                if (settingUtil.getBookOrder().equals(
                        "com.tortemex.openbook.load_order")) {
                    settingUtil.setBookOrder("youcan.reader.Read_order");
                    orderText.setText("按阅读顺序");
                } else {
                    settingUtil.setBookOrder("com.tortemex.openbook.load_order");
                    orderText.setText("按下载顺序");
                }
                break;
            case R.id.settings_auto_first:
                // Inverts the stored auto flag and keeps the image's selected state equal to it,
                // the same mapping onCreate applies on start.
                if (accountHelper.getAutoOn()) {
                    autoImage.setSelected(false);
                    accountHelper.setAuto(false);
                } else {
                    autoImage.setSelected(true);
                    accountHelper.setAuto(true);
                }
                break;
            // A cacheState of 0 opens the exit dialog with false and 1 opens it with true. While
            // the state is still -1 the tap falls through and nothing happens.
            case R.id.settings_cache:
                if (cacheState == 0) {
                    ExitDialogHelper.setActivity(PersonalCenterActivity.this);
                    ExitDialogHelper.showExitDialog(false);
                } else if (cacheState == 1) {
                    ExitDialogHelper.setActivity(PersonalCenterActivity.this);
                    ExitDialogHelper.showExitDialog(true);
                }
                break;
            // Network is checked first. When logged in, the progress dialog is shown and
            // DayCoinsTask starts right away. When logged out, login is started for result with
            // request code 0, and onActivityResult starts DayCoinsTask if the matching result code
            // comes back.
            case R.id.settings_layout2:
                if (networkState.isActiveNetworkConnected()) {
                    if (accountHelper.isLogined()) {
                        this.getDefaultProgressDialog().show();
                        new DayCoinsTask(this).execute();
                    } else {
                        Intent participate_login = new Intent(
                                PersonalCenterActivity.this,
                                LoginRegisterActivity.class);
                        participate_login
                                .setAction("action.ifeng.openbook.participate");
                        participate_login.putExtra("isfrom", 2);
                        startActivityForResult(participate_login, 0);
                    }
                } else {
                    Toast.makeText(PersonalCenterActivity.this, "请检查下你的网络状况",
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    // Decides which dialog the cache entry opens.
    private class CheckLoginTask extends AsyncTask<Void, Void, Integer> {

        /**
         * Reads login state off the main thread and maps true to 1 and false to 0, the two values
         * the cache case in onClick tests for.
         */
        @Override
        protected Integer doInBackground(Void... params) {
            return accountHelper.isLogined() ? 1 : 0;
        }

        /**
         * onPostExecute runs on the main thread, so cacheState is written on the same thread where
         * onClick reads it.
         */
        @Override
        protected void onPostExecute(Integer state) {
            cacheState = state;
        }
    }

    /**
     * Binds views and listeners and loads saved settings. The user name, balance and logout
     * listener are filled in onResume instead, which Android always runs after onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_infos_view);

        accountHelper = ((IfengOpenApp) this.getApplication())
                .getAccountHelper();
        // Starts the login check early so cacheState is usually set before the cache entry is
        // tapped; onResume starts another check.
        new CheckLoginTask().execute();

        backButton = (ImageView) findViewById(R.id.settings_book_shelf);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        logoutButton = (ImageView) findViewById(R.id.settings_log_out);
        accountLayout = (LinearLayout) findViewById(R.id.settings_account_layout);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("个人中心");

        participateLayout = (RelativeLayout) findViewById(R.id.settings_layout2);
        participateLayout.setOnClickListener(this);

        loginLayout = (LinearLayout) findViewById(R.id.settings_login_layout);
        loggedInLayout = (LinearLayout) findViewById(R.id.settings_logged_in_layout);
        rechargeLayout = (RelativeLayout) findViewById(R.id.settings_recharge);
        payRecordLayout = (RelativeLayout) findViewById(R.id.settings_record);
        consumeRecordLayout = (RelativeLayout) findViewById(R.id.settings_consume_record);
        orderLayout = (RelativeLayout) findViewById(R.id.settings_order);
        cacheLayout = (RelativeLayout) findViewById(R.id.settings_cache);
        rechargeLayout.setOnClickListener(this);
        payRecordLayout.setOnClickListener(this);
        consumeRecordLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        cacheLayout.setOnClickListener(this);

        orderText = (TextView) findViewById(R.id.settings_order_first);
        versionText = (TextView) findViewById(R.id.version);
        updateText = (TextView) findViewById(R.id.update);
        versionText.setText("版本号V"
                + StatisticsReporter.getAppVersion(this));
        updateText.setText("暂无更新");

        settingUtil = new SettingUtil(this);

        networkState = new NetworkState(this);
        // Same mapping as the order toggle: the load-order string shows 按下载顺序, and any other value
        // shows 按阅读顺序.
        if (settingUtil.getBookOrder().equals("com.tortemex.openbook.load_order")) {
            orderText.setText("按下载顺序");
        } else {
            orderText.setText("按阅读顺序");
        }

        accountHelper = ((IfengOpenApp) this.getApplication())
                .getAccountHelper();

        autoImage = (ImageView) findViewById(R.id.settings_auto_first);
        autoImage.setOnClickListener(this);
        if (accountHelper.getAutoOn()) {
            autoImage.setSelected(true);
        } else {
            autoImage.setSelected(false);
        }

        // The balance task is started only for a logged-in user and receives that user's session
        // id.
        if (accountHelper.isLogined()) {
            new PersonalBalanceTask(this).execute(new String[] { accountHelper.getSessionId() });
        }
    }

    /**
     * Back always opens the shelf, finishes this screen and consumes the event by returning true.
     * Any other key gets the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == android.view.KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(PersonalCenterActivity.this,
                    BookShelfActivity.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Re-reads the helper and re-runs both checks because login state may have changed while
     * another screen, such as login or recharge, was on top.
     */
    @Override
    protected void onResume() {
        super.onResume();

        accountHelper = ((IfengOpenApp) this.getApplication())
                .getAccountHelper();
        new CheckLoginTask().execute();
        if (accountHelper.isLogined()) {
            new PersonalBalanceTask(this).execute(new String[] { accountHelper.getSessionId() });
        }
        // userNameView and balanceView are looked up only in this branch, so they stay null until
        // a resume happens while logged in.
        if (accountHelper.isLogined()) {
            loginLayout.setVisibility(View.GONE);
            loggedInLayout.setVisibility(View.VISIBLE);
            logoutButton.setVisibility(View.VISIBLE);
            userNameView = (TextView) findViewById(R.id.settings_username);
            balanceView = (TextView) findViewById(R.id.settings_balance);
            userNameView.setText(accountHelper.getUserName());
            // Shows the balance already cached in the helper straight away, wrapped by
            // formatBalance.
            balanceView.setText(formatBalance(accountHelper.getBalance()));
            logoutButton.setOnClickListener(this);
        } else {
            loginLayout.setVisibility(View.VISIBLE);
            loggedInLayout.setVisibility(View.GONE);
            logoutButton.setVisibility(View.GONE);
            loginLayout.setOnClickListener(this);
        }
    }

    /**
     * Only this one result code restarts the daily-coins task. requestCode is not checked, so any
     * returning activity that sets this code triggers it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 21312119) {
            new DayCoinsTask(this).execute();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
