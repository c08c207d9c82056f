/*
 * Runs the charge-order flow off the UI thread. doInBackground asks a remote Hessian service for a
 * charge ID, passing the stored user name, channel, selected amount and phone number.
 * onPostExecute parses the returned JSON, uses its taskid as the order ID, and hands a parameter
 * map to the adapter's huafubao object. Both steps read the adapter's selectedRowIndex,
 * selectedAmount and rechargeValues, so the selection should not change while the task runs. The
 * caller's order dialog is dismissed as soon as a result arrives.
 */
package com.tortemex.openbook.adapter;

import android.os.AsyncTask;
import android.util.Log;

import com.caucho.hessian.client.HessianProxyFactory;
import com.renmevik.loader.service.IChargeUpService;
import com.umpay.huafubao.PayType;

import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class CreateChargeOrderTask extends AsyncTask
{

    final RechargeAdapter adapter;

    private String requestChargeId()
    {
        // Re-reads the "account" preferences with no pause until userName is non-empty. This keeps
        // the background thread busy until a name is stored.
        String s;
        // Waits until a user name has been stored.
        for(s = null; s == null || s.equals(""); s = adapter.context.getSharedPreferences("account", 0).getString("userName", ""))
        {
        }
        HessianProxyFactory factory = new HessianProxyFactory();
        String chargeId;
        try
        {
            // Proxy settings: a 15-second read timeout, Hessian 1 replies and non-chunked POST
            // bodies.
            factory.setDebug(true);
            factory.setReadTimeout(15000L);
            factory.setHessian2Reply(false);
            factory.setChunkedPost(false);
            // The amount is parsed as an int from rechargeValues at the selected row. A
            // non-numeric entry throws NumberFormatException, which the catch below turns into a
            // null result.
            chargeId = ((IChargeUpService)factory.create(IChargeUpService.class, "http://pay.bookstore.example/hessian/ChargeUp")).getChargeID(s, adapter.accountHelper.getChannel(), Integer.parseInt(adapter.rechargeValues[adapter.selectedRowIndex]), 0, 1, 101, 5, adapter.getPhoneNumber());
        }
        catch(Exception exception)
        {
            // Any failure, whether network, remote or parsing, yields null, and onPostExecute
            // treats null as no order.
            System.out.println((new StringBuilder("occur exception: ")).append(exception).toString());
            chargeId = null;
        }
        return chargeId;
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        return requestChargeId();
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        String result = (String)obj;
        super.onPostExecute(result);
        adapter.dismissOrderDialog();
        if(result != null)
        {
            // Copies every top-level JSON field into a map. If parsing fails, the error is logged
            // and the map holds only the fields read before the failure.
            HashMap hashmap = new HashMap();
            try
            {
                JSONObject json = new JSONObject(result);
                Iterator iterator = json.keys();
                while(iterator.hasNext())
                {
                    String s = (String)iterator.next();
                    hashmap.put(s, json.get(s));
                }
            }
            catch(JSONException jsonexception)
            {
                Log.e("info", (new StringBuilder("error:")).append(jsonexception.getMessage()).toString());
            }
            // merDate is the device's current date as eight digits: year, then month, then day.
            String date = (new SimpleDateFormat("yyyyMMdd", Locale.CHINA)).format(new Date());
            // The server's taskid field becomes the merchant order ID sent with the payment
            // request.
            String orderId = hashmap.get("taskid").toString();
            Map<String, String> params = new HashMap<String, String>();
            params.put("merId", "YOUR_MER_ID");
            params.put("goodsId", adapter.selectedAmount);
            params.put("orderId", orderId);
            params.put("merDate", date);
            // The amount is sent in hundredths of the selected value; for example, a
            // rechargeValues entry of "10" becomes "1000".
            params.put("amount", String.valueOf(Integer.parseInt(adapter.rechargeValues[adapter.selectedRowIndex]) * 100));
            params.put("merPriv", "");
            params.put("expand", "");
            params.put("goodsInf", "");
            adapter.huafubao.setRequest(params, true, PayType.HFB);
        } else
        {
            adapter.dismissOrderDialog();
        }
    }

    private CreateChargeOrderTask(RechargeAdapter rechargeadapter)
    {
        adapter = rechargeadapter;
    }

    /**
     * The byte argument is ignored. It only gives other classes in the package a non-private way
     * to construct the task.
     */
    CreateChargeOrderTask(RechargeAdapter rechargeadapter, byte byte0)
    {
        this(rechargeadapter);
    }
}
