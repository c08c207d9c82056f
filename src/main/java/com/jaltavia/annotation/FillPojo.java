/*
 * Runtime-retained class-level annotation, readable by reflection on the annotated type.
 */
package com.jaltavia.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标识此POJO的所有字段均将参与视图绑定
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface FillPojo {
	boolean all() default true;
}
