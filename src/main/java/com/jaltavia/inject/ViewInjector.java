/*
 * Finds each InjectView field's view under root by the annotation's id and assigns it.
 */
package com.jaltavia.inject;

import android.view.View;

import com.jaltavia.annotation.InjectView;

import java.lang.reflect.Field;

/**
 * 把root中的视图注入到标识了{@link InjectView}的字段
 */
public final class ViewInjector {
	private ViewInjector() {
	}

	public static void inject(View root, Object target) {
		for (Field field : Injectors.fields(target, InjectView.class)) {
			int id = field.getAnnotation(InjectView.class).id();
			// A view missing from root gives null, which throws unless the field is @Nullable.
			Injectors.set(field, target, root.findViewById(id), "view 0x" + Integer.toHexString(id));
		}
	}
}
