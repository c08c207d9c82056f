/*
 * The six page colour themes.
 */
package com.tortemex.openbook.widget;

/**
 * Page colour themes. The "surface" preference (file "is_bookbg") stores the day colours as
 * 1193046 normal, 1193047 blue, 1193048 green, 1193049 gray and 1193040 yellow; black is the night
 * style, chosen by "bg" = false.
 */
public enum PageStyle {
	normal, green, blue, yellow, gray, black
}
