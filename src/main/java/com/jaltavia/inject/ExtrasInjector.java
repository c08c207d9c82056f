/*
 * Reads each InjectExtras field's value from a Bundle by the annotation's name and assigns it
 * through Injectors.set.
 */
package com.jaltavia.inject;

import android.os.Bundle;

import com.jaltavia.annotation.InjectExtras;
import com.jaltavia.annotation.Nullable;

import java.lang.reflect.Field;

/**
 * 把extras中的值注入到标识了{@link InjectExtras}的字段.
 * 缺少可选(optional或@Nullable)的值时字段保持原值,缺少必须的值时抛出异常.
 */
public final class ExtrasInjector {
	private ExtrasInjector() {
	}

	public static void inject(Bundle extras, Object target) {
		for (Field field : Injectors.fields(target, InjectExtras.class)) {
			InjectExtras extra = field.getAnnotation(InjectExtras.class);
			boolean present = extras != null && extras.containsKey(extra.name());
			// A null Bundle counts as every key missing. A key that is present but holds null
			// still goes to Injectors.set and fails unless the field is @Nullable.
			if (!present && (extra.optional() || field.isAnnotationPresent(Nullable.class)))
				continue;
			Injectors.set(field, target, present ? extras.get(extra.name()) : null, "extra '" + extra.name() + "'");
		}
	}
}
