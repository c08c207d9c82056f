/*
 * Stand-in for the third-party debug tool ViewServer (a local server that lets HierarchyViewer
 * inspect the windows of an app). No registry serves it; this plain no-op keeps the callers
 * running and inspects nothing.
 */
package com.jaltavia.debug;

import android.app.Activity;
import android.content.Context;

public class ViewServer {
	private static final ViewServer INSTANCE = new ViewServer();

	private ViewServer() {
	}

	/**
	 * Every context gets the same instance, and the window calls below do nothing; the public
	 * ViewServer starts a local server for HierarchyViewer in debuggable builds.
	 */
	public static ViewServer get(Context context) {
		return INSTANCE;
	}

	public void addWindow(Activity activity) {
	}

	public void removeWindow(Activity activity) {
	}

	public void setFocusedWindow(Activity activity) {
	}
}
