package com.norbemex.wisdom.teaching.util;

/**
 * The layout ids of the three home-page tabs and the system name that each request envelope
 * carries.
 */
public class ContactConfigUtil {
	// 自定义布局1 layout_id
	public static String HOMEPAGE_LAYOUT_ID_1 = "layout_id=zxdx_teacher_cplate1";

	// 自定义布局2 layout_id
	public static String HOMEPAGE_LAYOUT_ID_2 = "layout_id=zxdx_teacher_cplate2";

	// 自定义布局3 layout_id
	public static String HOMEPAGE_LAYOUT_ID_3 = "layout_id=zxdx_teacher_cplate3";

	// 超链接标记的from_system_name
	public static String FROM_SYSTEM_NAME = "旭日智慧云t";
}
