/*
 * Wraps Thread.sleep so callers need not handle InterruptedException.
 */
package com.norbemex.wisdom.teaching.util;

public class ThreadUtil {

	/** Sleeps; an interrupt ends the sleep early and is kept on the thread. */
	public static void sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
