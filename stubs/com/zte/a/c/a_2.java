// Stand-in for the Wo reading SDK's app-side callback (obfuscated com.zte.a.c.a_2): a(String) = error, a(Object) = result.
package com.zte.a.c;

public interface a_2 {

	void a(String message);

	void a(Object result);
}
