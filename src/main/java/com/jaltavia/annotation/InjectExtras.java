/*
 * Runtime field annotation naming an extras key; name has no default, so each use must supply it.
 */
package com.jaltavia.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注入传入Activity的extras中的变量
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectExtras {
	String name();
	/**
	 * False unless set.
	 */
	boolean optional() default false;
}
