// Stand-in for an unidentified obfuscated SDK class (com.b.a.a.a.a.b) that the app starts before a Huafubao order;
// it does nothing.
package com.b.a.a.a.a;

import android.content.Context;

public class b {

	public b(Context context) {
	}

	public void a() {
	}
}
