/*
 * Checks the prepaid card number and password typed into two fields and routes them to one of two
 * recharge activities based on their lengths. Both strings travel as intent extras. Any other
 * input shows a toast and starts nothing. The adapter's context is used for both the intent and
 * the toast.
 */
package com.tortemex.openbook.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tortemex.openbook.activity.MPhoneCardRecharge;
import com.tortemex.openbook.activity.PhoneCardRechargeActivity;

final class CardNumberConfirmClickListener
        implements View.OnClickListener
{

    final RechargeAdapter adapter;
    private final EditText cardNumberEdit;
    private final EditText passwordEdit;

    @Override
    public final void onClick(View view)
    {
        // The card number and password lengths tell which recharge screen handles the card.
        if(cardNumberEdit.getText().length() == 15 && passwordEdit.getText().length() == 19 && TextUtils.isDigitsOnly(cardNumberEdit.getText().toString()) && TextUtils.isDigitsOnly(passwordEdit.getText().toString()))
        {
            // For example, a 15-digit card number with a 19-digit password reaches this branch,
            // while a 17/18 pair goes to MPhoneCardRecharge. isDigitsOnly rejects any non-digit
            // character, so matching lengths alone are not enough.
            Intent intent = new Intent(adapter.context, PhoneCardRechargeActivity.class);
            intent.putExtra("cardnumber", cardNumberEdit.getText().toString());
            // Both branches use the same extra keys, so the two target activities receive
            // identically named values.
            intent.putExtra("care_password", passwordEdit.getText().toString());
            adapter.context.startActivity(intent);
        } else
        if(cardNumberEdit.getText().length() == 17 && passwordEdit.getText().length() == 18 && TextUtils.isDigitsOnly(cardNumberEdit.getText().toString()) && TextUtils.isDigitsOnly(passwordEdit.getText().toString()))
        {
            Intent intent = new Intent(adapter.context, MPhoneCardRecharge.class);
            intent.putExtra("cardnumber", cardNumberEdit.getText().toString());
            intent.putExtra("care_password", passwordEdit.getText().toString());
            adapter.context.startActivity(intent);
        } else
        {
            // The third argument 0 is Toast.LENGTH_SHORT.
            Toast.makeText(adapter.context, "\u8BF7\u8F93\u5165\u6B63\u786E\u7684\u5145\u503C\u5361\u5361\u53F7", 0).show();
        }
    }

    /**
     * The second argument is the card-number field and the third is the password field; reversing
     * them would swap which length each check applies to.
     */
    CardNumberConfirmClickListener(RechargeAdapter rechargeadapter, EditText edittext, EditText edittext1) {
        adapter = rechargeadapter;
        cardNumberEdit = edittext;
        passwordEdit = edittext1;
    }
}
