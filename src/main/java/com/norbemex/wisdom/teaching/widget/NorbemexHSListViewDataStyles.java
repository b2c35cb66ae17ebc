/*
 * An immutable holder of one cell's text, colour and pixel width, with no behaviour; drawing it is
 * left to whoever reads it.
 */
package com.norbemex.wisdom.teaching.widget;

/**
 * One cell of a ListViewHeadAdapter row: its text, text colour and width in pixels.
 */
public class NorbemexHSListViewDataStyles {
	private final String text;
	private final int color;
	private final int width;

	public NorbemexHSListViewDataStyles(String text, int color, int width) {
		this.text = text;
		this.color = color;
		this.width = width;
	}

	public String getText() {
		return text;
	}

	public int getColor() {
		return color;
	}

	public int getWidth() {
		return width;
	}
}
