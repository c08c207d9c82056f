/*
 * Turns numeric result codes from the order thread, SDK callbacks and tasks into the next step of
 * a payment flow, running on the looper of the thread that built the adapter. Codes 101 and 102
 * end the Alipay order request: a successful reply is parsed, given a sign type, and passed to
 * PayRequester together with alipayHandler. Code 1000 starts an order-number task after SDK init.
 * Code 83862 stores the TianyiResult and starts a charge task, code 297236 sends the SMS stored
 * with it, and code 297336 hands an order number to the SMS purchase client. The remaining listed
 * codes close orderDialog with a toast; codes not listed are ignored.
 */
package com.tortemex.openbook.adapter;

import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.tortemex.openbook.R;
import com.tortemex.openbook.config.AppConfig;
import com.tortemex.openbook.entity.OrderInfo;
import com.tortemex.openbook.entity.TianyiResult;
import com.tortemex.openbook.pay.alipay.PayRequester;
import com.tortemex.openbook.pay.alipay.util.PayUtils;
import com.tortemex.openbook.task.ChargeOrderNoRefTask;
import com.tortemex.openbook.task.ChargeOrderTask;

import java.io.StringReader;

final class RechargeHandler extends Handler {
    final RechargeAdapter owner;

    RechargeHandler(final RechargeAdapter rechargeAdapter) {
        this.owner = rechargeAdapter;
    }

    @Override
    public final void handleMessage(final Message message) {

        switch (message.what) {
            case 101:
                this.owner.dismissOrderDialog();

                // Every '&' is escaped before parsing, including existing entities, e.g. "&amp;"
                // becomes "&amp;amp;".
                String response = ((String) message.obj).replace("&", "&amp;");
                // The escaped text is read as a character stream by parseOrderInfo.
                final OrderInfo orderInfo = PayUtils.parseOrderInfo(new StringReader(response));

                // Only a success flag of exactly "T" continues. Example: "F" or a null flag shows
                // "参数异常".
                if ("T".equals(orderInfo.getSuccess())) {
                    final String orderInfoStr = orderInfo.getContent();
                    final String sign_type = "sign_type=\"RSA\"";
                    // Example: content "a=1&b=2" becomes a=1&b=2&sign_type="RSA".
                    final String payRequestParameter = orderInfoStr + "&" + sign_type;

                    if (payRequestParameter != null) {
                        // When the network check fails, nothing more happens here. orderDialog was
                        // already closed at the top of this case.
                        if (this.owner.payChecker.check()) {
                            try {
                                final boolean requestResult = new PayRequester().pay(
                                        payRequestParameter, this.owner.alipayHandler,
                                        this.owner.activity);
                                // The "正在支付" dialog is shown only when pay returns true. Any
                                // earlier payDialog is closed first, so the adapter holds at most
                                // one.
                                if (requestResult) {
                                    this.owner.dismissPayDialog();
                                    this.owner.payDialog = PayUtils.showProgress(this.owner.activity, "正在支付");
                                }

                            } catch (final Exception e) {
                                Toast.makeText(this.owner.context, R.string.remote_call_failed,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else {
                        Toast.makeText(this.owner.context, "出现异常", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this.owner.context, "参数异常", Toast.LENGTH_SHORT).show();
                }

                break;
            case 102:
                this.owner.dismissOrderDialog();
                Toast.makeText(this.owner.context, "获取订单号失败", Toast.LENGTH_SHORT).show();
                break;
            case 1000:
                // The order-number slot is null in this flow. orderDialog stays open until a later
                // code, 1001 or 10001, closes it.
                new ChargeOrderNoRefTask(this.owner).execute(new String[]{
                        null, this.owner.accountHelper.getUserName(), this.owner.accountHelper.getChannel(),
                        this.owner.getPhoneNumber(), this.owner.channelCodes[this.owner.selectedRowIndex]
                });
                break;
            case 10000:
                this.owner.dismissOrderDialog();
                Toast.makeText(this.owner.context, "初始化失败", Toast.LENGTH_SHORT).show();
                break;
            case 1001:
                this.owner.dismissOrderDialog();
                Toast.makeText(this.owner.context, "订购成功", Toast.LENGTH_SHORT).show();
                break;
            case 10001:
                this.owner.dismissOrderDialog();
                Toast.makeText(this.owner.context, "订购失败", Toast.LENGTH_SHORT).show();
                break;
            case 83862:
                // The field is cleared first so that a result left over from an earlier order is
                // not reused.
                this.owner.tianyiResult = null;

                if (message.obj != null) {
                    this.owner.tianyiResult = (TianyiResult) message.obj;
                }
                // Code "0" starts ChargeOrderTask with the returned order number and
                // orderValues[selectedRowIndex]; for example, row 2 sends "30". Any other code
                // closes the dialog and shows the result's own message.
                if (this.owner.tianyiResult.getCode().equals("0")) {
                    new ChargeOrderTask(this.owner).execute(
                            new String[]{
                                    this.owner.tianyiResult.getOrder_no(),
                                    this.owner.accountHelper.getUserName(),
                                    this.owner.accountHelper.getChannel(),
                                    this.owner.getPhoneNumber(),
                                    this.owner.orderValues[this.owner.selectedRowIndex]
                            });
                } else {
                    this.owner.dismissOrderDialog();
                    Toast.makeText(this.owner.context, this.owner.tianyiResult.getMsg(),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case 83861:
                this.owner.dismissOrderDialog();
                Toast.makeText(this.owner.context, "获取订单号失败", Toast.LENGTH_SHORT).show();
                break;
            case 297236:
                if (message.obj != null) {
                    Object orderNo = message.obj;
                    SmsManager sm = SmsManager.getDefault();
                    // The number and text come from the tianyiResult saved in case 83862.
                    sm.sendTextMessage(this.owner.tianyiResult.getSender_number(), null,
                            this.owner.tianyiResult.getMessage_content(), null,
                            null);
                    this.owner.dismissOrderDialog();
                    Toast.makeText(this.owner.context, "请求完成，扣费成功后您将收到确认短信", Toast.LENGTH_SHORT).show();
                } else {
                    this.owner.dismissOrderDialog();
                    Toast.makeText(this.owner.context, "充值失败", Toast.LENGTH_SHORT).show();
                }

                break;
            case 297237:
                this.owner.dismissOrderDialog();
                Toast.makeText(this.owner.context, "获取订单号失败", Toast.LENGTH_SHORT).show();
                break;
            case 297336:
                if (message.obj != null) {
                    String orderNo = (String) message.obj;
                    // orderDialog stays open here. The purchase client later calls back a(code),
                    // and that callback reports 1001 or 10001 through onResult.
                    this.owner.smsPurchase.a(
                            this.owner.context,
                            AppConfig.mmPayCodes[this.owner.selectedRowIndex],
                            this.owner, orderNo);
                } else {
                    Toast.makeText(this.owner.context, "获取订单号失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case 297337:
                this.owner.dismissOrderDialog();
                Toast.makeText(this.owner.context, "获取订单号失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
