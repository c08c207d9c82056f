package com.jaltavia.form;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jaltavia.annotation.FillAble;
import com.jaltavia.annotation.FillPojo;
import com.jaltavia.annotation.FillType;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 把POJO的字段值填入root中与字段同名(或viewField)的视图.
 * 参与的字段是标识了{@link FillAble}的字段,类标识了{@link FillPojo}时是所有字段.
 */
public class PurePojoFiller {
	private final View root;

	public PurePojoFiller(View root) {
		this.root = root;
	}

	public void fillPOJO(Object pojo) {
		FillPojo fillPojo = pojo.getClass().getAnnotation(FillPojo.class);
		boolean all = fillPojo != null && fillPojo.all();
		for (Class<?> c = pojo.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				FillAble fillAble = field.getAnnotation(FillAble.class);
				if ((fillAble == null && !all) || Modifier.isStatic(field.getModifiers()))
					continue;
				String name = fillAble != null && fillAble.viewField().length() > 0 ? fillAble.viewField() : field.getName();
				View view = findViewByIdName(name);
				if (view == null)
					continue;
				field.setAccessible(true);
				try {
					fill(view, fillAble != null ? fillAble.type() : FillType.auto, field.get(pojo));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	private View findViewByIdName(String name) {
		int id = root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
		return id == 0 ? null : root.findViewById(id);
	}

	private void fill(View view, FillType type, Object value) {
		if (type == FillType.auto)
			type = autoType(view);
		switch (type) {
		case text:
			((TextView) view).setText(value == null ? "" : String.valueOf(value));
			break;
		case hint:
			((TextView) view).setHint(value == null ? "" : String.valueOf(value));
			break;
		case image:
			if (value instanceof Bitmap)
				((ImageView) view).setImageBitmap((Bitmap) value);
			else if (value instanceof Drawable)
				((ImageView) view).setImageDrawable((Drawable) value);
			else if (value instanceof Integer)
				((ImageView) view).setImageResource((Integer) value);
			break;
		case check:
			((Checkable) view).setChecked(Boolean.TRUE.equals(value) || "true".equals(value));
			break;
		case progress:
			if (view instanceof RatingBar)
				((RatingBar) view).setRating(number(value));
			else
				((ProgressBar) view).setProgress((int) number(value));
			break;
		case secondaryProgress:
			((ProgressBar) view).setSecondaryProgress((int) number(value));
			break;
		case numStar:
			((RatingBar) view).setNumStars((int) number(value));
			break;
		case custom:
			fillCustom(view, value);
			break;
		default:
			break;
		}
	}

	private static FillType autoType(View view) {
		if (view instanceof Checkable)
			return FillType.check;
		if (view instanceof TextView)
			return FillType.text;
		if (view instanceof ImageView)
			return FillType.image;
		if (view instanceof ProgressBar)
			return FillType.progress;
		return FillType.none;
	}

	private static float number(Object value) {
		if (value instanceof Number)
			return ((Number) value).floatValue();
		try {
			return value == null ? 0 : Float.parseFloat(String.valueOf(value));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** FillType.custom的字段由子类填充 */
	protected void fillCustom(View view, Object value) {
	}
}
