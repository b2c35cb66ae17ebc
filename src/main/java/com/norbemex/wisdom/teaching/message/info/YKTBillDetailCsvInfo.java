/*
 * Holds one transaction row of a card bill as strings: place, icon, terminal name, time, type,
 * amount and the balance after the trade.
 */
package com.norbemex.wisdom.teaching.message.info;

/**
 * One row of the CSV that AppCSVFileReader reads into it. Every text field defaults to empty.
 */
public class YKTBillDetailCsvInfo {
	// "Y" when the row starts a new day, so the list shows the date above it.
	public String is_show = "";
	private String address = "";
	private String icon = "";
	private String term_name = "";
	private String trade_time = "";
	private String trade_type = "";
	/**
	 * The amount and the balance stay as text, so arithmetic or formatting needs a parse in the
	 * caller; a null set here is returned as null.
	 */
	private String amount = "";
	private String cur_balance = "";

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTerm_name() {
		return term_name;
	}

	public void setTerm_name(String term_name) {
		this.term_name = term_name;
	}

	public String getTrade_time() {
		return trade_time;
	}

	public void setTrade_time(String trade_time) {
		this.trade_time = trade_time;
	}

	public String getTrade_type() {
		return trade_type;
	}

	public void setTrade_type(String trade_type) {
		this.trade_type = trade_type;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCur_balance() {
		return cur_balance;
	}

	public void setCur_balance(String cur_balance) {
		this.cur_balance = cur_balance;
	}

	/**
	 * is_show has a setter but no getter; readers use the public field, and both reach the same
	 * value.
	 */
	public void setIs_show(String is_show) {
		this.is_show = is_show;
	}
}
