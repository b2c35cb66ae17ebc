/*
 * Checks that HtmlStringTool escapes the five markup characters and decodes them back, how each
 * direction treats null, and that replaceString swaps every occurrence.
 */
package com.norbemex.wisdom.teaching.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HtmlStringToolTest {

	@Test
	public void encodeAndDecodeAreInverse() {
		String text = "<a href=\"x\">it's</a>";
		String encoded = HtmlStringTool.encodeString(text);
		assertEquals("&lt;a href=&quot;x&quot;&gt;it&apos;s&lt;/a&gt;", encoded);
		assertEquals(text, HtmlStringTool.decodeString(encoded));
		// Null encodes to an empty string but decodes to null, so the two are inverse only for
		// non-null text.
		assertEquals("", HtmlStringTool.encodeString(null));
		assertNull(HtmlStringTool.decodeString(null));
		assertEquals("a--b--", HtmlStringTool.replaceString("a&&b&&", "&&", "--"));
	}
}
