package com.jaltavia.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注入Activity中定义的{@link PreferenceActivity}中的属性{@link Preference}
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectPreference {
	/**
	 * 属性xml中定义的属性名
	 */
	String name() default "";

	/**
	 * 用于注入Activity中定义的{@link PreferenceActivity}中的属性{@link Preference}
	 */
	int id() default -1;
}
