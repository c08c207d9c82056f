/*
 * Runtime-retained field annotation, readable by reflection, carrying a fill type, a view field
 * name and a POJO field type for view filling.
 */
package com.jaltavia.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于布局中视图填充时，注入此注解标识的字段值
 */
@Documented // 文档标识，说明此注解会保存在帮助文档
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FillAble {
	// 对应的POJO字段类型
	Class<?> fieldType() default Object.class;

	/**
	 * Defaults to auto, the first FillType constant.
	 */
	FillType type() default FillType.auto;
	String viewField() default "";
}
