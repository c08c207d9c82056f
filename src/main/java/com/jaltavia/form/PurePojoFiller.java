/*
 * Walks the POJO's class and its superclasses up to Object. For each FillAble field it finds the
 * TextView by id name in root's resources and sets its text from the field value.
 */
package com.jaltavia.form;

import android.view.View;
import android.widget.TextView;

import com.jaltavia.annotation.FillAble;

import java.lang.reflect.Field;

/**
 * 把POJO中标识了{@link FillAble}的字段值作为文字填入root中与字段同名(或viewField)的TextView.
 */
public class PurePojoFiller {
	private final View root;

	public PurePojoFiller(View root) {
		this.root = root;
	}

	public void fillPOJO(Object pojo) {
		for (Class<?> c = pojo.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				FillAble fillAble = field.getAnnotation(FillAble.class);
				if (fillAble == null)
					continue;
				String name = fillAble.viewField().length() > 0 ? fillAble.viewField() : field.getName();
				// getIdentifier returns 0 when no id with that name exists; the field is then
				// skipped.
				int id = root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
				View view = id == 0 ? null : root.findViewById(id);
				if (!(view instanceof TextView))
					continue;
				field.setAccessible(true);
				try {
					// A null field value becomes empty text; anything else becomes its
					// String.valueOf form.
					Object value = field.get(pojo);
					((TextView) view).setText(value == null ? "" : String.valueOf(value));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
