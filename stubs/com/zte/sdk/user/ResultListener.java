// Stand-in for the Wo reading SDK's request callback (com.zte.sdk.user.ResultListener).
package com.zte.sdk.user;

public interface ResultListener {

	void onSuccess(Object result);

	void onError(String message);
}
