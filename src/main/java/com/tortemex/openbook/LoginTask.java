/*
 * Runs the startup login off the main thread and then decides what the activity shows next.
 * onPreExecute raises the shared user's isLogining flag, doInBackground performs the login and
 * records the outcome on that user and on the activity, and onPostExecute clears the flag. It then
 * either asks the activity's handler to show an upgrade prompt or posts the activity's delayed
 * task. The upgrade check reads upgradeInfo, which login() writes, so the prompt only appears
 * after a successful login.
 */
package com.tortemex.openbook;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.tortemex.openbook.datas.UserInfo;
import com.tortemex.openbook.stats.StatisticsReporter;

import youcan.reader.common.AppConfig;
import youcan.reader.common.LoginException;
import youcan.reader.common.LoginService;
import youcan.reader.common.UserManager;

final class LoginTask extends AsyncTask {

    @Override
    protected final void onPreExecute() {
        userInfo.isLogining = true;
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        return login();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The flag is cleared before branching so every outcome leaves the user marked as no
        // longer logging in.
        this.userInfo.isLogining = false;
        // With upgrade checks off, or with no upgrade info, or with any flag other than "1" or
        // "force", the same delayed task runs one second later.
        if (!AppConfig.checkUpgrade) {
            this.activity.handler.postDelayed(this.activity.delayedTask, 1000L);
        } else if (this.activity.upgradeInfo != null) {
            if (this.activity.upgradeInfo.flag.equals("1")) {
                // 升级提醒
                this.activity.handler.sendEmptyMessage(1);
            } else if (this.activity.upgradeInfo.flag.equals("force")) {
                // 强制更新
                this.activity.handler.sendEmptyMessage(2);
            } else {
                this.activity.handler.postDelayed(this.activity.delayedTask, 1000L);
            }
        } else {
            this.activity.handler.postDelayed(this.activity.delayedTask, 1000L);
        }
    }

    private Integer login() {
        // Starts as failure, so both a null response and a LoginException leave login_ok false.
        byte success = 0;
        LoginService loginService = new LoginService();
        // Statistics are initialised lazily, using softVersion being null as the sign that this
        // has not happened yet.
        if (StatisticsReporter.softVersion == null) {
            StatisticsReporter.initialize(this.activity);
        }
        try {
            String response = loginService.login();
            Log.d("MainActivity", ",,,,,," + response);
            if (response != null) {
                success = 1;
                this.activity.upgradeInfo = loginService.getUpgradeInfo();
                Log.d("MainActivity", ",,>>>>>>,," + this.activity.upgradeInfo.flag);
            }
        } catch (LoginException e) {
            success = 0;
            Log.d("MainActivity", ",,>>login_ok>>>>,,false");
        }
        // The outcome goes onto the shared UserInfo, not into the task's return value, which is
        // always 0.
        this.userInfo.login_ok = (success != 0);
        if (success != 0) {
            // On success the home page is kept in memory and also written to default preferences
            // under "homepage". commit() writes synchronously, which is acceptable on this
            // background thread.
            this.userInfo.setHomePage(loginService.getHomePage());
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.activity).edit();
            editor.putString("homepage", this.userInfo.getHomePage());
            editor.commit();
        }
        return 0;
    }

    final IfengOpenBookActivity activity;
    UserInfo userInfo;

    LoginTask(IfengOpenBookActivity activity) {
        // The user object is captured when the task is built, and each callback updates that same
        // instance.
        this.userInfo = UserManager.getUserInfo();
        this.activity = activity;
    }
}
