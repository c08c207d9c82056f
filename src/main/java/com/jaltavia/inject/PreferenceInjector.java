/*
 * Looks up each InjectPreference field's Preference in the target PreferenceActivity by key and
 * assigns it. Targets of any other class are left untouched.
 */
package com.jaltavia.inject;

import android.content.Context;
import android.preference.PreferenceActivity;

import com.jaltavia.annotation.InjectPreference;

import java.lang.reflect.Field;

/**
 * 注入PreferenceActivity中标识了{@link InjectPreference}的Preference,
 * key为name,没有name时为id对应的字符串
 */
public final class PreferenceInjector {
	private PreferenceInjector() {
	}

	@SuppressWarnings("deprecation")
	public static void inject(Context context, Object target) {
		if (!(target instanceof PreferenceActivity))
			return;
		for (Field field : Injectors.fields(target, InjectPreference.class)) {
			InjectPreference preference = field.getAnnotation(InjectPreference.class);
			String key = preference.name().length() > 0 ? preference.name() : context.getString(preference.id());
			// findPreference returns null for an unknown key, so Injectors.set then throws unless
			// the field is @Nullable.
			Injectors.set(field, target, ((PreferenceActivity) target).findPreference(key), "preference " + key);
		}
	}
}
