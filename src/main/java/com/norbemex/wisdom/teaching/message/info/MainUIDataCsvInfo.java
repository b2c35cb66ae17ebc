/*
 * A mutable holder for one home-page cell: its place (row and area), sizing (width weight, image
 * width and height), content (image, title, subtitle, red-point count) and the command, action and
 * parameter run on tap. Numbers default to 0 and text to empty.
 */
package com.norbemex.wisdom.teaching.message.info;

/**
 * One item of a home-page layout: its row and area, how it is shown, and the command it runs when tapped.
 */
public class MainUIDataCsvInfo {
	/**
	 * Cells with the same row number belong to one row.
	 */
	private int rowNumber = 0;// 行号
	private String areaId = "";// 区域
	private String layout_show_mode = "";// 显示方式
	/**
	 * A relative weight, not a size in pixels.
	 */
	private float widthWeight = 0f;// 宽度权重
	/**
	 * Whole numbers that start at 0 until set.
	 */
	private int imageWidth = 0;
	private int imageHeight = 0;
	private String imageUrl = "";
	private String title = "";
	private String sub_title = "";
	/**
	 * The same command, action and parameter triple that UIShowRequest takes.
	 */
	private String command = "";
	private String action = "";
	private String parameter = "";
	/**
	 * Kept as text, so empty and "0" differ; a caller that needs a number must parse it.
	 */
	private String red_point_num = "";// 红点数

	public int getRowNumber() {
		return rowNumber;
	}

	public void setRowNumber(int rowNumber) {
		this.rowNumber = rowNumber;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getLayout_show_mode() {
		return layout_show_mode;
	}

	public void setLayout_show_mode(String layout_show_mode) {
		this.layout_show_mode = layout_show_mode;
	}

	public float getWidthWeight() {
		return widthWeight;
	}

	/**
	 * No range check is done; a negative or 0 weight is stored as given.
	 */
	public void setWidthWeight(float widthWeight) {
		this.widthWeight = widthWeight;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSub_title() {
		return sub_title;
	}

	public void setSub_title(String sub_title) {
		this.sub_title = sub_title;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getParameter() {
		return parameter;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

	public String getRed_point_num() {
		return red_point_num;
	}

	public void setRed_point_num(String red_point_num) {
		this.red_point_num = red_point_num;
	}
}
