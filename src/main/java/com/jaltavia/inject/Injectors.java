/*
 * Shared by the injectors. fields collects annotated fields and makes them accessible; set assigns
 * one value and turns every failure into an AndroidRuntimeException naming the field.
 */
package com.jaltavia.inject;

import android.util.AndroidRuntimeException;

import com.jaltavia.annotation.Nullable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 注入器共用的反射操作
 */
final class Injectors {
	private Injectors() {
	}

	/** target的类和它的父类中带有该注解的字段 */
	static List<Field> fields(Object target, Class<? extends Annotation> annotation) {
		List<Field> result = new ArrayList<Field>();
		// Superclass fields are included, with subclass fields first; the walk stops before
		// Object.
		for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.isAnnotationPresent(annotation)) {
					field.setAccessible(true);
					result.add(field);
				}
			}
		}
		return result;
	}

	/** 值为null时字段必须标识@Nullable */
	static void set(Field field, Object target, Object value, String what) {
		if (value == null && !field.isAnnotationPresent(Nullable.class))
			throw new AndroidRuntimeException("Can not find " + what + " for field "
					+ field.getDeclaringClass().getName() + "." + field.getName());
		try {
			// IllegalArgumentException is thrown when the value does not fit the field type, such
			// as a String for an int field or null for a primitive field.
			field.set(target, value);
		} catch (IllegalAccessException e) {
			throw new AndroidRuntimeException(e);
		} catch (IllegalArgumentException e) {
			throw new AndroidRuntimeException("Can not inject " + what + " into field "
					+ field.getDeclaringClass().getName() + "." + field.getName() + ": " + e.getMessage());
		}
	}
}
