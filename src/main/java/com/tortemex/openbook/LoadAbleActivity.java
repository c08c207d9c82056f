package com.tortemex.openbook;

import android.os.Bundle;

import com.renmevik.loader.LoadCallback;

import java.io.Serializable;

public abstract class LoadAbleActivity<T extends Serializable> extends
		IfengOpenBaseActivity implements LoadCallback {
	/**
	 * The class this activity subscribes to. It must match a class registered in
	 * getDataLoaderManager.
	 */
	protected abstract Class<T> getDataClass();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Each registerCallback in onCreate is paired with an unregisterCallback in onDestroy, so the loader
		// registry stops calling back into destroyed activities.
		super.onCreate(savedInstanceState);
		((IfengOpenApp) getApplication()).getDataLoaderManager().registerCallback(this,
				getDataClass());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((IfengOpenApp) getApplication()).getDataLoaderManager().unregisterCallback(this);
	}
}
