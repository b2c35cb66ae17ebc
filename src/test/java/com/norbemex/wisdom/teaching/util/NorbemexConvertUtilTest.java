/*
 * Checks that NorbemexConvertUtil parsing falls back to a default for text it cannot read, and how
 * cutString trims and adds a suffix.
 */
package com.norbemex.wisdom.teaching.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NorbemexConvertUtilTest {

	@Test
	public void unreadableValuesFallBackToTheDefault() {
		assertEquals(42, NorbemexConvertUtil.toInt("42"));
		// A decimal is not an int, so toInt returns the given default.
		assertEquals(-1, NorbemexConvertUtil.toInt("3.5", -1));
		assertEquals(3.5, NorbemexConvertUtil.toDouble("3.5"), 0);
		assertEquals(7L, NorbemexConvertUtil.toLong(null, 7L));
		// Each unreadable element gets the default, so "x" becomes 9 while "1.5" is parsed.
		assertArrayEquals(new float[] { 1.5f, 9f }, NorbemexConvertUtil.toFloats(new Object[] { "1.5", "x" }, 9f), 0);
		// The text is cut to four characters and then suffixed; text that is already short enough
		// comes back unchanged.
		assertEquals("abcd...", NorbemexConvertUtil.cutString("abcdef", 4, "..."));
		assertEquals("abc", NorbemexConvertUtil.cutString("abc", 4));
	}
}
