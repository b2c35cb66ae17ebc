/*
 * Holds one point of a spending trend, a date and its amount, both as unparsed strings.
 */
package com.norbemex.wisdom.teaching.message.info;

/**
 * One row of the CSV that AppCSVFileReader reads into it. Every text field defaults to empty.
 */
public class YKTBillTrendCsvInfo {
	private String amount = "";
	private String date = "";

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
