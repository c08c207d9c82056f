/*
 * Drives an expandable recharge screen with one group per title plus a trailing agreement row.
 * Each title group holds a single child whose layout depends on its position. Child listeners
 * write the chosen slot into selectedAmountIndex or selectedRowIndex, and the submit buttons start
 * order flows. Results from worker threads and billing SDK callbacks are sent as Messages to
 * mainHandler (a RechargeHandler); Alipay pay results go to alipayHandler instead. orderDialog and
 * payDialog are shared by all flows, and each is set to null when dismissed.
 */
package com.tortemex.openbook.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortemex.openbook.R;
import com.tortemex.openbook.entity.TianyiResult;
import com.tortemex.openbook.pay.alipay.PayNetworkChecker;
import com.tortemex.openbook.task.OrderCallback;
import com.tortemex.openbook.util.AccountHelper;
import com.tortemex.openbook.util.NetworkState;
import com.tortemex.openbook.util.RechargeItemGroup;
import com.umpay.huafubao.Huafubao;
import com.umpay.huafubao.HuafubaoListener;

import mm.sms.purchasesdk.a_2;
import mm.sms.purchasesdk.c_2;

public final class RechargeAdapter extends BaseExpandableListAdapter implements
        PreferenceManager.OnActivityResultListener, OrderCallback, HuafubaoListener, a_2 {

    // 移动支付任务对象
    c_2 smsPurchase = new c_2();
    /**
     * Created lazily by showOrderDialog or by OrderClickListener. It is set to null on dismiss, so
     * the next show builds a fresh dialog.
     */
    ProgressDialog orderDialog;

    /**
     * Alipay amounts, indexed by selectedAmountIndex and sent as total_fee.
     */
    String[] amountValues = {"10", "30", "50", "100", "300"};

    /**
     * Paired index by index with rechargeLabels. With only three entries, these fill just the
     * first three slots when passed to resetAmountItems.
     */
    String[] rechargeValues = {"10", "20", "30"};

    String[] rechargeLabels = {"600书币", "1200书币", "1800书币"};

    /**
     * Five entries, paired index by index with priceLabels. Together they fill all five slots in
     * resetAmountItems.
     */
    String[] giftValues = {"5", "10", "15", "20", "30"};

    String[] priceLabels = {"300书币", "600书币", "900书币", "1200书币", "1800书币"};

    /**
     * Indexed by selectedRowIndex in the 83862 case and sent as ChargeOrderTask's last argument,
     * so selectedRowIndex must stay below 3 on that path.
     */
    String[] orderValues = {"10", "20", "30"};

    String[] orderLabels = {"600书币", "1200书币", "1800书币"};

    /**
     * Indexed by selectedRowIndex in the 1000 case. Example: row 1 sends "10" to
     * ChargeOrderNoRefTask.
     */
    String[] channelCodes = {"5", "10", "20"};

    private String[] coinLabels = {"1000书币", "3000书币", "5000书币", "10000书币", "30000书币"};

    int[] selectionIds = {0, 1, 2};

    int lastGroup = 0;

    private String[] extraLabels = {"300书币", "600书币", "1200书币", "1200书币", "1800书币"};

    Context context;

    Activity activity;

    AccountHelper accountHelper;

    PayNetworkChecker payChecker;

    private String[] groupTitles;

    /**
     * RechargeHandler sets this in case 83862 and reads it again in case 297236 for the SMS number
     * and text. Case 83862 must therefore run before case 297236.
     */
    TianyiResult tianyiResult;

    /**
     * The body builds the network checker, a Huafubao client with this adapter as its listener,
     * and a NetworkState. mainHandler and alipayHandler are field initialisers, so they already
     * exist when the body runs. The adapter must be constructed on a thread with a Looper, because
     * both Handler fields use the no-argument Handler constructor.
     */
    public RechargeAdapter(final Context context, final String[] groupTitles, final Activity activity,
            final AccountHelper accountHelper) {
        this.context = context;
        this.groupTitles = groupTitles;
        this.activity = activity;
        this.accountHelper = accountHelper;
        this.payChecker = new PayNetworkChecker(context);

        // 华夫宝调用
        this.huafubao = new Huafubao(activity, this);
        this.networkState = new NetworkState(context);
    }

    @Override
    public final boolean onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // Only request code 5554 is handled, and the outcome is read from the boolean extra
        // "succ". The method returns true for every request code.
        if (requestCode == 5554) {
            if (intent == null) {
                Toast.makeText(this.context, "data == null, 支付失败", Toast.LENGTH_LONG).show();
            } else if (intent.getExtras().getBoolean("succ")) {
                Toast.makeText(this.context, "支付成功", Toast.LENGTH_LONG).show();
            } else {
                dismissOrderDialog();
                Toast.makeText(this.context, "支付失败", Toast.LENGTH_LONG).show();
            }
        }
        return true;
    }

    // 初始化完成后回调
    @Override
    public final void b(final int statuscode) {
        // Status 1000 is forwarded as message 1000, which RechargeHandler turns into a
        // ChargeOrderNoRefTask. Every other status becomes 10000, which closes the order dialog
        // and shows an init-failure toast.
        if (statuscode == 1000) {
            // 初始化成功
            onResult(1000, "");
        } else {
            // 初始化失败
            onResult(10000, "");
        }
    }

    @Override
    public final void a(final int code) {
        // Codes 1001 and 1214 both report a successful order as message 1001. Every other code
        // becomes 10001.
        if (code == 1001 || code == 1214) {
            onResult(1001, "");
        } else {
            onResult(10001, "");
        }
    }

    @Override
    public final boolean onError(final int code, final String message) {
        return false;
    }

    @Override
    public final Object getChild(final int groupPosition, final int childPosition) {
        return null;
    }

    @Override
    public final long getChildId(final int groupPosition, final int childPosition) {
        return childPosition;
    }

    /**
     * Builds a fresh child on every call and ignores convertView, so listeners and picker views
     * are recreated whenever the child is redrawn. Adapter fields such as selectedAmountIndex keep
     * their values across rebuilds. Group 0 is a five-slot Alipay picker, group 1 has two input
     * fields, group 2 has three small-pay slots plus five amount slots, and positions 3 and above
     * get an empty View.
     */
    @Override
    public final View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild,
            final View convertView, final ViewGroup parent) {
        View childView = null;
        if (groupPosition == 0) {
            childView = LayoutInflater.from(this.context).inflate(R.layout.recharge_tianyi, null);
            RelativeLayout layout1 = (RelativeLayout) childView.findViewById(R.id.rechargeItem1);
            RelativeLayout layout2 = (RelativeLayout) childView.findViewById(R.id.rechargeItem2);
            RelativeLayout layout3 = (RelativeLayout) childView.findViewById(R.id.rechargeItem3);
            RelativeLayout layout4 = (RelativeLayout) childView.findViewById(R.id.rechargeItem4);
            RelativeLayout layout5 = (RelativeLayout) childView.findViewById(R.id.rechargeItem5);

            ImageView image1 = (ImageView) childView.findViewById(R.id.rechargedItempicker1);
            ImageView image2 = (ImageView) childView.findViewById(R.id.rechargedItempicker2);
            ImageView image3 = (ImageView) childView.findViewById(R.id.rechargedItempicker3);
            ImageView image4 = (ImageView) childView.findViewById(R.id.rechargedItempicker4);
            ImageView image5 = (ImageView) childView.findViewById(R.id.rechargedItempicker5);

            // RechargeItemGroup reports the tapped layout to RechargeSelectListener. That listener
            // compares the layout by reference against the same five layouts, so the two argument
            // lists must name the same views.
            final RechargeItemGroup itemGroup = new RechargeItemGroup(layout1, layout2, layout3, layout4, layout5);

            itemGroup.setOnSelectedChangeListener(
                    new RechargeSelectListener(this, layout1, image1, image2, image3,
                            image4, image5, layout2, layout3,
                            layout4, layout5
                    ));

            final TextView orderButton = (TextView) childView.findViewById(R.id.buttonSubmitPay);
            // This button posts an Alipay order for amountValues[selectedAmountIndex].
            orderButton.setOnClickListener(new OrderClickListener(this));
        } else if (groupPosition == 1) {
            // In group 1, both input fields go to CardNumberConfirmClickListener, which reads them
            // when clicked.
            childView = LayoutInflater.from(this.context).inflate(R.layout.recharge_mobile, null);
            // 移动输入框
            EditText mMobileOrderNo = (EditText) childView
                    .findViewById(R.id.et_secondPay_mobile_ordernumber);
            EditText mMobilePhoneNo = (EditText) childView
                    .findViewById(R.id.et_secondPay_mobile_account);
            TextView orderButton = (TextView) childView.findViewById(R.id.buttonSubmitPay);
            orderButton.setOnClickListener(new CardNumberConfirmClickListener(this, mMobileOrderNo, mMobilePhoneNo));
        } else if (groupPosition == 2) {
            childView = LayoutInflater.from(this.context).inflate(R.layout.recharge_unicom, null);

            RelativeLayout layoutSmallMoney1 = (RelativeLayout) childView.findViewById(R.id.rl_secondPay_smallPay_item1);
            RelativeLayout layoutSmallMoney2 = (RelativeLayout) childView.findViewById(R.id.rl_secondPay_smallPay_item2);
            RelativeLayout layoutSmallMoney3 = (RelativeLayout) childView.findViewById(R.id.rl_secondPay_smallPay_item3);
            // group1 switches among the three small-pay slots. Its listener also receives layout4,
            // layout5 and the whole child view, so the two groups share views.
            final RechargeItemGroup group1 = new RechargeItemGroup(layoutSmallMoney1, layoutSmallMoney2, layoutSmallMoney3);
            ImageView imageSmallMoney1 = (ImageView) childView.findViewById(R.id.rl_secondPay_smallPay_picker1);
            ImageView imageSmallMoney2 = (ImageView) childView.findViewById(R.id.rl_secondPay_smallPay_picker2);
            ImageView imageSmallMoney3 = (ImageView) childView.findViewById(R.id.rl_secondPay_smallPay_picker3);

            RelativeLayout layout1 = (RelativeLayout) childView.findViewById(R.id.rechargeItem1);
            // Two id families alternate across the five slots. item_20 and item_40 fill slots 2
            // and 4, so R.id.rechargeItem2 is the third slot and rechargeItem3 the fifth.
            // resetAmountItems follows the same order.
            RelativeLayout layout2 = (RelativeLayout) childView.findViewById(R.id.item_20);
            RelativeLayout layout3 = (RelativeLayout) childView.findViewById(R.id.rechargeItem2);
            RelativeLayout layout4 = (RelativeLayout) childView.findViewById(R.id.item_40);
            RelativeLayout layout5 = (RelativeLayout) childView.findViewById(R.id.rechargeItem3);
            ImageView image1 = (ImageView) childView.findViewById(R.id.rechargedItempicker1);
            ImageView image2 = (ImageView) childView.findViewById(R.id.select_button_20);
            ImageView image3 = (ImageView) childView.findViewById(R.id.rechargedItempicker2);
            ImageView image4 = (ImageView) childView.findViewById(R.id.select_button_40);
            ImageView image5 = (ImageView) childView.findViewById(R.id.rechargedItempicker3);
            TextView orderButton = (TextView) childView.findViewById(R.id.buttonSubmitPay);

            // group2 covers the five amount slots in the alternating id order, and
            // AmountSelectListener handles its selection.
            final RechargeItemGroup group2 = new RechargeItemGroup(layout1, layout2, layout3, layout4, layout5);
            group1.setOnSelectedChangeListener(new GroupSelectListener(this,
                    layoutSmallMoney1, imageSmallMoney1, imageSmallMoney2, imageSmallMoney3, layout4, layout5, childView,
                    layoutSmallMoney2, layoutSmallMoney3));

            group2.setOnSelectedChangeListener(new AmountSelectListener(this,
                    layout1, image1, image2, image3, image4, image5, layout2, layout3, layout4, layout5));

            // This submit button receives only the adapter.
            orderButton.setOnClickListener(new RechargeButtonClickListener(this));
        } else if (groupPosition == 3) {
            // Position 3, the agreement group when there are three titles, and any later position
            // get an empty child.
            childView = new View(this.context);
        } else {
            childView = new View(this.context);
        }
        return childView;
    }

    @Override
    public final int getChildrenCount(final int groupPosition) {
        // Every group has exactly one child, including the agreement group, whose child is an
        // empty View.
        return 1;
    }

    @Override
    public final Object getGroup(final int groupPosition) {
        return null;
    }

    @Override
    public final int getGroupCount() {
        // One extra group follows the titles and holds the pay agreement. Example: three titles
        // give four groups, with positions 0–2 as titles and 3 as the agreement.
        return this.groupTitles.length + 1;
    }

    @Override
    public final long getGroupId(final int groupPosition) {
        return groupPosition;
    }

    @Override
    public final View getGroupView(final int groupPosition, final boolean isExpanded, final View convertView,
            final ViewGroup parent) {
        View groupView = null;
        // A position past groupTitles.length would return null, but getGroupCount never produces
        // one.
        if (groupPosition < this.groupTitles.length) {
            groupView = LayoutInflater.from(this.context).inflate(R.layout.paymode_title, null);
            final TextView title = (TextView) groupView.findViewById(R.id.paymode_title_text);
            final ImageView arrow = (ImageView) groupView.findViewById(R.id.paymode_title_arrow);
            final String groupTitle = this.groupTitles[groupPosition];
            title.setText(groupTitle);

            // The up arrow marks an expanded group and the down arrow a collapsed one.
            if (isExpanded) {
                arrow.setImageResource(R.drawable.pay_up_arrow);
            } else {
                arrow.setImageResource(R.drawable.pay_down_arrow);
            }
        } else if (groupPosition == this.groupTitles.length) {
            groupView = LayoutInflater.from(this.context).inflate(R.layout.pay_agreement, null);
        }
        return groupView;
    }

    @Override
    public final boolean hasStableIds() {
        // Ids equal positions, which stays stable only while groupTitles is not changed after
        // construction.
        return true;
    }

    @Override
    public final boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return true;
    }

    /**
     * Range 0–4, written by RechargeSelectListener and read by OrderClickListener to index
     * amountValues.
     */
    int selectedAmountIndex = 0;

    /**
     * RechargeHandler uses this to index channelCodes, orderValues and AppConfig.mmPayCodes.
     * resetAmountItems sets it back to 0.
     */
    int selectedRowIndex = 0;

    /**
     * As a field initialiser, this handler is bound to the looper of the thread that constructs
     * the adapter, and every onResult message is handled there.
     */
    Handler mainHandler = new RechargeHandler(this);

    @Override
    public final void onResult(final int what, final Object data) {
        final Message msg = this.mainHandler.obtainMessage();
        msg.what = what;
        msg.obj = data;
        this.mainHandler.sendMessage(msg);
    }

    /**
     * Returns whatever TelephonyManager.getLine1Number gives, which can be null or empty.
     * RechargeHandler passes this value to both charge tasks.
     */
    public final String getPhoneNumber() {
        String phoneNumber = "";
        TelephonyManager phoneMgr = (TelephonyManager) this.context
                .getSystemService(Context.TELEPHONY_SERVICE);
        phoneNumber = phoneMgr.getLine1Number();
        return phoneNumber;
    }

    // 华夫宝接口
    Huafubao huafubao = null;

    /**
     * Starts as "100", and resetAmountItems sets it back to "100".
     */
    public String selectedAmount = "100";

    public NetworkState networkState;

    /**
     * RechargeHandler sets this after a successful pay request, and dismissPayDialog closes it
     * when the Alipay result arrives.
     */
    ProgressDialog payDialog = null;

    /** 关闭支付中的等待框 */
    void dismissPayDialog() {
        // The catch stops a failing dismiss from escaping into the handler that called this
        // method.
        try {
            if (this.payDialog != null) {
                this.payDialog.dismiss();
                // Setting the field to null lets the next successful pay request store a new
                // dialog.
                this.payDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 显示获取订单信息中的等待框 */
    void showOrderDialog() {
        // An existing dialog is reused, so repeated calls show the same instance.
        if (this.orderDialog == null) {
            this.orderDialog = new ProgressDialog(this.context);
            this.orderDialog.setMessage("正在获取订单号");
        }
        this.orderDialog.show();
    }

    /** 关闭获取订单信息中的等待框 */
    void dismissOrderDialog() {
        if (this.orderDialog != null) {
            // Setting the field to null makes a second call a no-op and lets a later show create a
            // new dialog.
            this.orderDialog.dismiss();
            this.orderDialog = null;
        }
    }

    /** 选中第一项金额，并按给定的金额与书币文字填写各选项 */
    void resetAmountItems(final View view, final String[] values, final String[] labels) {
        this.selectedRowIndex = 0;
        this.selectedAmount = "100";
        view.findViewById(R.id.rechargedItempicker1).setSelected(true);
        view.findViewById(R.id.select_button_20).setSelected(false);
        view.findViewById(R.id.rechargedItempicker2).setSelected(false);
        view.findViewById(R.id.select_button_40).setSelected(false);
        view.findViewById(R.id.rechargedItempicker3).setSelected(false);
        // Each amount goes into the priceN id, and each coin label goes into the valueN id.
        TextView value1 = (TextView) view.findViewById(R.id.price1);
        TextView label1 = (TextView) view.findViewById(R.id.value1);
        TextView value2 = (TextView) view.findViewById(R.id.price2);
        TextView label2 = (TextView) view.findViewById(R.id.value2);
        TextView value3 = (TextView) view.findViewById(R.id.price3);
        TextView label3 = (TextView) view.findViewById(R.id.value3);
        TextView value4 = (TextView) view.findViewById(R.id.price4);
        TextView label4 = (TextView) view.findViewById(R.id.value4);
        TextView value5 = (TextView) view.findViewById(R.id.price5);
        TextView label5 = (TextView) view.findViewById(R.id.value5);
        value1.setText(values[0]);
        label1.setText(labels[0]);
        value2.setText(values[1]);
        label2.setText(labels[1]);
        value3.setText(values[2]);
        label3.setText(labels[2]);
        if (values.length > 3) {
            value4.setText(values[3]);
            label4.setText(labels[3]);
        }
        if (values.length > 4) {
            value5.setText(values[4]);
            label5.setText(labels[4]);
        }
    }

    /**
     * RechargeHandler passes this handler to PayRequester.pay, so the Alipay result arrives here
     * rather than in mainHandler.
     */
    Handler alipayHandler = new AlipayResultHandler(this);

}
