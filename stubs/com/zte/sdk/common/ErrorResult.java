// Stand-in for the Wo reading SDK's error reply model (com.zte.sdk.common.ErrorResult), filled by Gson.
package com.zte.sdk.common;

public class ErrorResult {

	private String message;

	public String getMessage() {
		return message;
	}
}
