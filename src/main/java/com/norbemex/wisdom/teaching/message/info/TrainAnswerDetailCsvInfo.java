/*
 * Holds one train-answer detail row as strings: a bar's colour and text, a font colour, and image
 * and video URLs.
 */
package com.norbemex.wisdom.teaching.message.info;

/**
 * One row of the CSV that AppCSVFileReader reads into it. Every text field defaults to empty.
 */
public class TrainAnswerDetailCsvInfo {
	/**
	 * Colours stay as raw text, so any parsing happens in the caller; a null set through a setter
	 * is returned unchanged.
	 */
	private String barColor = "";
	private String barText = "";
	private String fontColor = "";
	private String imgUrl = "";
	private String videoUrl = "";

	public String getBarColor() {
		return barColor;
	}

	public void setBarColor(String barColor) {
		this.barColor = barColor;
	}

	public String getBarText() {
		return barText;
	}

	public void setBarText(String barText) {
		this.barText = barText;
	}

	public String getFontColor() {
		return fontColor;
	}

	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
}
