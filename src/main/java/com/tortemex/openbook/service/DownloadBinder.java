/*
 * Holds the DownLoadAppService given at construction and returns that same instance from
 * getService; it keeps no other state.
 */
package com.tortemex.openbook.service;

import android.os.Binder;

/**
 * Binder that gives bound clients access to the running DownLoadAppService.
 */
public final class DownloadBinder extends Binder {
	final DownLoadAppService service;
	public DownloadBinder(DownLoadAppService service){
		this.service = service;
	}
	
	public DownLoadAppService getService() {
		return this.service;
	}
}
