/*
 * Holds one chart row: a ChartType value and four strings for the axis data and names.
 */
package com.norbemex.wisdom.teaching.score.info;

import com.norbemex.wisdom.teaching.util.NorbemexEnumUtil.ChartType;

/**
 * One row of the CSV that AppCSVFileReader reads into it. Every text field defaults to empty.
 */
public class ScoreChartInfo {
	/**
	 * Unlike the text fields this one has no default and is null until setChartType runs, so
	 * callers must check it before switching on it.
	 */
	private ChartType chartType;
	private String xData = "";// 分数段
	private String yData = "";// 人数
	/**
	 * The axis names are stored apart from the data and are not checked against it.
	 */
	private String xName = "";
	private String yName = "";

	public ChartType getChartType() {
		return chartType;
	}

	public void setChartType(ChartType chartType) {
		this.chartType = chartType;
	}

	public String getxData() {
		return xData;
	}

	public void setxData(String xData) {
		this.xData = xData;
	}

	public String getyData() {
		return yData;
	}

	public void setyData(String yData) {
		this.yData = yData;
	}

	public String getxName() {
		return xName;
	}

	public void setxName(String xName) {
		this.xName = xName;
	}

	public String getyName() {
		return yName;
	}

	public void setyName(String yName) {
		this.yName = yName;
	}
}
