package com.tortemex.openbook.entity;

import android.os.AsyncTask;
import android.os.Looper;
import android.widget.Toast;

class AutoPayTask$getBookForVip extends AsyncTask<String, Object, Balance> {
    final AutoPayTask autoPayTask;

    @Override
    protected Balance doInBackground(String... params) {
        Looper.prepare();
        Toast.makeText(autoPayTask.context, "\u6570\u636e\u52a0\u8f7d\u4e2d", 0).show();
        String urlString = "http://api.reader.example/RC/user/updateFee.htm?sessionId=" + params[0] + "&id="
                + autoPayTask.vipInfo.getBookId() + "&c=" + autoPayTask.helper.getChannel() + "&chapterId=" + autoPayTask.vipInfo.getChapterId()
                + "&num=5";
        autoPayTask.balance = autoPayTask.loadService.load(urlString);
        return autoPayTask.balance;
    }

    @Override
    protected void onPostExecute(Balance result) {
        Balance blance = result;
        super.onPostExecute(result);
        if (blance != null) {
            if (blance.success()) {
                autoPayTask.context.getSharedPreferences("account", 0).edit().putString("balance", blance.getBalance()).commit();
                int needPay = Integer.valueOf(autoPayTask.balance.getFee()).intValue();
                if (Integer.valueOf(autoPayTask.balance.getBalance()).intValue() >= needPay)
                    autoPayTask.callback.getSueccess(autoPayTask.vipInfo);
                else
                    Toast.makeText(autoPayTask.context, "\u4f59\u989d\u4e0d\u8db3\u8bf7\u5145\u503c", 0).show();
            }
        } else
            autoPayTask.callback.failed();
    }

    AutoPayTask$getBookForVip(AutoPayTask autopaytask) {
        autoPayTask = autopaytask;
    }
}
