/*
 * Static state shared across screens: preview text, text size and its label, and colour resource
 * ids.
 */
package com.quavatec.holidaycards;

public class StaticData {
	public static String textOnPreview = "";
	public static float size = 26;
	public static String sizeName = "Medium";
	public static int color = R.drawable.black_selector;
	public static int colorText = R.color.black;
}
