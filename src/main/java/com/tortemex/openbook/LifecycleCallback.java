/*
 * Hooks that IfengOpenBaseActivity runs after its onPostCreate and after its onDestroy.
 */
package com.tortemex.openbook;

public interface LifecycleCallback {
	public void onCreate();
	public void onDestroy();
}
