/*
 * Stand-in for the ViewFlow widget library's (org.taptwo.android.widget, obfuscated) pull listener:
 * a ViewFlow calls a() when the user drags on past its last page.
 */
package org.taptwo.android.widget;

public interface e {
	void a();
}
