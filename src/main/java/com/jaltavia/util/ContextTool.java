/*
 * Wraps a Context in BaseContext without adding members of its own.
 */
package com.jaltavia.util;

import android.content.Context;

import com.jaltavia.app.BaseContext;

/**
 * Context工具,日志和提示由BaseContext完成
 */
public class ContextTool extends BaseContext {
	public ContextTool(Context context) {
		super(context);
	}
}
