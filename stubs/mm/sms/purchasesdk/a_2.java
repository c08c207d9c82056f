// Stand-in for the China Mobile MM SMS purchase SDK's listener (obfuscated mm.sms.purchasesdk.a_2):
// b(status) = initialisation finished, a(code) = order finished.
package mm.sms.purchasesdk;

public interface a_2 {

	void b(int status);

	void a(int code);
}
