/*
 * Carries one CSV URL in a reply; the setter turns null into an empty string, so getPred_csv_url
 * never returns null.
 */
package com.norbemex.wisdom.teaching.message.response;

/**
 * Reply to pred_get_inc_count: the URL of the red-point count CSV.
 */
public class RedPointUIResponse extends BaseResponse {

	private String pred_csv_url = "";

	public String getPred_csv_url() {
		return pred_csv_url;
	}

	public void setPred_csv_url(String pred_csv_url) {
		this.pred_csv_url = pred_csv_url == null ? "" : pred_csv_url;
	}

}
