/*
 * Assigns to each InjectSystemService field the service that getSystemService returns for the
 * annotation's name.
 */
package com.jaltavia.inject;

import android.content.Context;

import com.jaltavia.annotation.InjectSystemService;

import java.lang.reflect.Field;

/**
 * 注入标识了{@link InjectSystemService}的系统服务
 */
public final class SystemServiceInjector {
	private SystemServiceInjector() {
	}

	public static void inject(Context context, Object target) {
		for (Field field : Injectors.fields(target, InjectSystemService.class)) {
			String name = field.getAnnotation(InjectSystemService.class).name();
			// An unknown name yields null, which fails unless the field is @Nullable.
			Injectors.set(field, target, context.getSystemService(name), "system service " + name);
		}
	}
}
