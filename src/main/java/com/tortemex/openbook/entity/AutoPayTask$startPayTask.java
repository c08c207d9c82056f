package com.tortemex.openbook.entity;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

class AutoPayTask$startPayTask extends AsyncTask<String, Object, Balance> {
    final AutoPayTask autoPayTask;

    @Override
    protected Balance doInBackground(String... params) {
        String urlString = "http://api.reader.example/RC/book/deductChapter.htm?sessionId=" + params[0] + "&id="
                + autoPayTask.vipInfo.getBookId() + "&c=" + autoPayTask.helper.getChannel() + "&chapterId=" + autoPayTask.vipInfo.getChapterId()
                + "&num=5";
        autoPayTask.payBlance = autoPayTask.loadService.load(urlString);
        return autoPayTask.payBlance;
    }

    @Override
    protected void onPostExecute(Balance result) {
        Balance result2 = result;
        super.onPostExecute(result2);
        if (result2 == null || !result2.success())
            autoPayTask.callback.failed();
        else {
            if (result2 != null && result2.success()) {
                autoPayTask.vipInfo.setPayStatus(result2.getResult());
                autoPayTask.vipInfo.setPay(result2.success());
                autoPayTask.context.getSharedPreferences("account", 0).edit().putString("balance", result2.getBalance()).commit();
                SharedPreferences sp = autoPayTask.context.getSharedPreferences("is_serializing" + autoPayTask.vipInfo.getBookId(), 0);
                SharedPreferences.Editor editSp = sp.edit();
                for (int i = 0; i < autoPayTask.payChapter.size(); i++) {
                    editSp.putBoolean(autoPayTask.payChapter.get(i), true);
                    editSp.commit();
                }
            }
            autoPayTask.callback.autoSuccess(autoPayTask.vipInfo);
            Toast.makeText(autoPayTask.context, result2.getMsg(), 0).show();
        }
    }

    AutoPayTask$startPayTask(AutoPayTask autopaytask) {
        autoPayTask = autopaytask;
    }
}
