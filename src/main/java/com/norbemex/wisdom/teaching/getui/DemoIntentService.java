/*
 * Holds at most one pending push command in a static field that lives for the whole process.
 */
package com.norbemex.wisdom.teaching.getui;

/**
 * Where the push receiver leaves the command of a push message ("cmd=..|action=..|
 * action_parameter=.."); the home page runs it when it opens and clears it.
 */
public class DemoIntentService {

	/**
	 * Being static, it is lost when the process ends.
	 */
	public static String PushData = "";
}
