/*
 * Loads the resource named by each InjectResource id with the getter that fits the field's
 * declared type, then assigns it through Injectors.set.
 */
package com.jaltavia.inject;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.jaltavia.annotation.InjectResource;

import java.lang.reflect.Field;

/**
 * 按照字段类型注入标识了{@link InjectResource}的资源
 */
public final class ResourceInjector {
	private ResourceInjector() {
	}

	public static void inject(Context context, Object target) {
		Resources res = context.getResources();
		for (Field field : Injectors.fields(target, InjectResource.class)) {
			int id = field.getAnnotation(InjectResource.class).id();
			Injectors.set(field, target, value(context, res, id, field.getType()), "resource 0x" + Integer.toHexString(id));
		}
	}

	@SuppressWarnings("deprecation")
	private static Object value(Context context, Resources res, int id, Class<?> type) {
		if (type == String.class)
			return res.getString(id);
		if (type == String[].class)
			return res.getStringArray(id);
		if (type == int[].class)
			return res.getIntArray(id);
		if (Drawable.class.isAssignableFrom(type))
			return res.getDrawable(id);
		if (type == ColorStateList.class)
			return res.getColorStateList(id);
		if (Animation.class.isAssignableFrom(type))
			return AnimationUtils.loadAnimation(context, id);
		if (type == boolean.class || type == Boolean.class)
			return res.getBoolean(id);
		// float fields are read as dimensions in pixels, so the id must name a dimen resource.
		if (type == float.class || type == Float.class)
			return res.getDimension(id);
		// For int fields the resource's type picks the getter: a color gives its ARGB value, a
		// dimen gives its size in whole pixels, and anything else uses getInteger.
		if (type == int.class || type == Integer.class) {
			String kind = res.getResourceTypeName(id);
			if ("color".equals(kind))
				return res.getColor(id);
			if ("dimen".equals(kind))
				return res.getDimensionPixelSize(id);
			return res.getInteger(id);
		}
		return res.getText(id);
	}
}
