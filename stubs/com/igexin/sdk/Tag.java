/*
 * A bare name holder for setTag.
 */
package com.igexin.sdk;

/**
 * Stand-in for the Getui push SDK's Tag: one tag name.
 */
public class Tag {

	private String name;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
