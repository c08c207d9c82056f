// Stand-in for the China Mobile MM SMS purchase SDK's purchase object (obfuscated mm.sms.purchasesdk.c_2):
// every order is answered unpaid through the listener.
package mm.sms.purchasesdk;

import android.content.Context;

public class c_2 {

	/** Order result code of this stand-in: not paid. */
	public static final int UNPAID = 401;

	public void a(Context context, String payCode, a_2 listener, String orderNo) {
		listener.a(UNPAID);
	}
}
