/*
 * Holds one honor type as an id and a name, both starting empty, with a plain getter and setter
 * for each and no checks.
 */
package com.norbemex.wisdom.teaching.message.info;

public class HonorTypeInfo {
	private String honor_type_id = "";
	private String honor_type_name = "";

	public String getHonor_type_id() {
		return honor_type_id;
	}

	public void setHonor_type_id(String honor_type_id) {
		this.honor_type_id = honor_type_id;
	}

	public String getHonor_type_name() {
		return honor_type_name;
	}

	public void setHonor_type_name(String honor_type_name) {
		this.honor_type_name = honor_type_name;
	}

}
