/*
 * Ten fill modes; FillAble uses auto as its default.
 */
package com.jaltavia.annotation;

/*
 * 视图填充方式
 */
public enum FillType {
	auto,
	
	none,
	
	image,

	text,

	progress,

	check,
	
	hint,
	
	secondaryProgress,
	
	numStar,

	custom
}
