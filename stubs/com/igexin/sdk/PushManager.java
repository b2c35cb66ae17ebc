/*
 * A single shared instance holds the tag names: setTag replaces them under a lock, and getTags
 * hands back a copy.
 */
package com.igexin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Getui push SDK's PushManager, which can't be had: it keeps the tags the app
 * sets instead of sending them to the push service.
 */
public class PushManager {

	/** setTag's result: the tags were set. */
	public static final int SUCCESS = 0;
	/** setTag's result: more tags than MAX_TAGS. */
	public static final int TOO_MANY_TAGS = 20001;
	private static final int MAX_TAGS = 200;

	private static final PushManager instance = new PushManager();
	private final List<String> tags = new ArrayList<String>();

	public static PushManager getInstance() {
		return instance;
	}

	/** Replaces the device's tags; a tag with an empty name clears it. */
	public synchronized int setTag(Context context, Tag[] tagArray, String sn) {
		if (tagArray.length > MAX_TAGS) {
			return TOO_MANY_TAGS;
		}
		tags.clear();
		for (Tag tag : tagArray) {
			if (tag.getName() != null && !tag.getName().equals("")) {
				tags.add(tag.getName());
			}
		}
		return SUCCESS;
	}

	/** The tags set last. */
	public synchronized List<String> getTags() {
		return new ArrayList<String>(tags);
	}
}
