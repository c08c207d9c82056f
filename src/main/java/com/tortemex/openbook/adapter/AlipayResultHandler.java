/*
 * Handles the Alipay result that arrives with what == 1 on this handler's looper thread. It first
 * closes the owner's "正在支付" dialog. It then reads the status code between "resultStatus={" and
 * "};memo=" and, depending on that code and on PayResultParser, shows a signing notice, shows a
 * failure toast, or shows nothing. If parsing throws, the raw result string is shown in a dialog
 * instead. Every other what value goes straight to the base handler.
 */
package com.tortemex.openbook.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tortemex.openbook.R;
import com.tortemex.openbook.pay.alipay.util.PayResultParser;
import com.tortemex.openbook.pay.alipay.util.PayUtils;

final class AlipayResultHandler extends Handler {
    final RechargeAdapter owner;

    AlipayResultHandler(final RechargeAdapter rechargeAdapter) {
        this.owner = rechargeAdapter;
    }

    @Override
    public final void handleMessage(final Message message) {
        try {
            final String result = (String) message.obj;
            switch (message.what) {
                case 1: {
                    this.owner.dismissPayDialog();
                    // 处理PayResult
                    try {
                        // Example: for "resultStatus={9000};memo=..." the substring starts right
                        // after "resultStatus={" and stops before "};memo=", which yields "9000".
                        // Only that exact code is treated as success, and success shows nothing.
                        int keyIndex = result.indexOf("resultStatus=");
                        int endKeyIndex = result.indexOf("};memo=");
                        String resultStatus = result.substring(
                                keyIndex + "resultStatus={".length(), endKeyIndex);
                        final PayResultParser payResultParser = new PayResultParser(result);
                        // A parser status of 1 is checked before resultStatus and shows the
                        // need_sign text instead of any toast.
                        if (payResultParser.getStatus() == 1) {
                            PayUtils.showDialog(this.owner.activity, "提示", this.owner.context
                                    .getResources().getString(R.string.need_sign), android.R.drawable.ic_dialog_alert);
                        } else {
                            if (!(resultStatus.equals("9000"))) {
                                Toast.makeText(this.owner.context, "支付失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        PayUtils.showDialog(this.owner.activity, "提示", result,
                                R.drawable.ic_launcher);
                    }
                    break;
                }
                default:
                    break;
            }
            super.handleMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
