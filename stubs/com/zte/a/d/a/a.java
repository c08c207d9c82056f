// Stand-in for a Wo reading SDK error model (obfuscated com.zte.a.d.a.a); the app only tests its type.
package com.zte.a.d.a;

public class a {
}
