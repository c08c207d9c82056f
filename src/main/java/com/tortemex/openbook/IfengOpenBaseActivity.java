/*
 * Base screen that hands subclasses the typed application, passes the app's stored brightness to
 * setBrightness on each resume, and forwards post-create and destroy to one optional
 * LifecycleCallback. A callback set after onPostCreate misses onCreate but still receives
 * onDestroy.
 */
package com.tortemex.openbook;

import android.os.Bundle;

import com.jaltavia.app.BaseActivity;

public class IfengOpenBaseActivity extends BaseActivity {

  public final IfengOpenApp getOpenApp() {
    return (IfengOpenApp) getApplication();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (this.lifecycleCallback != null) {
      this.lifecycleCallback.onDestroy();
    }
  }

  LifecycleCallback lifecycleCallback;

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    if (lifecycleCallback != null) {
      this.lifecycleCallback.onCreate();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    setBrightness(((IfengOpenApp)getApplication()).getBrightness());
  }

  public final void setLifecycleCallback(LifecycleCallback callback) {
    lifecycleCallback = callback;
  }
}
