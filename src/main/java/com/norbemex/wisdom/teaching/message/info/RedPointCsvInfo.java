/*
 * Holds one row of two text values, a section and a predicted increment, both starting empty; the
 * increment is never parsed into a number here.
 */
package com.norbemex.wisdom.teaching.message.info;

public class RedPointCsvInfo {
	private String pred_section = "";// 时间段
	private String pred_inc_count = "";// 预计增量


	public String getPred_section() {
		return pred_section;
	}

	public void setPred_section(String pred_section) {
		this.pred_section = pred_section;
	}

	public String getPred_inc_count() {
		return pred_inc_count;
	}

	public void setPred_inc_count(String pred_inc_count) {
		this.pred_inc_count = pred_inc_count;
	}

}
