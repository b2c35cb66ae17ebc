/*
 * Tests how BaseRequest subclasses serialize: toByteArray(context) is parsed with the JDK's DOM
 * parser, and single elements are read by tag name. One test compares the envelope before and
 * after TestSupport.login; the other checks that text with markup characters stays well-formed and
 * that booleans are written as flags.
 */
package com.norbemex.wisdom.teaching.message.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.norbemex.wisdom.teaching.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Element;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Returns the text of the first element with that tag, or null when there is none, so a
	 * missing element is told apart from an empty one.
	 */
	private static String text(Element root, String tag) {
		return root.getElementsByTagName(tag).getLength() == 0 ? null
				: root.getElementsByTagName(tag).item(0).getTextContent();
	}

	private Element parse(BaseRequest request) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(request.toByteArray(context))).getDocumentElement();
	}

	@Test
	public void theEnvelopeNamesTheUserOnlyAfterALogin() throws Exception {
		UIShowRequest request = new UIShowRequest();
		request.setAction("jxt_honor_get_list");
		Element anonymous = parse(request);
		assertEquals("ui_show", text(anonymous, "trans_code"));
		assertEquals("ui_show", text(anonymous, "cmd"));
		// With no parameter set, action_parameter is present but empty, while the user uid element
		// is missing altogether before a login.
		assertEquals("", text(anonymous, "action_parameter"));
		assertEquals("teacher", text(anonymous, "yc_user_role"));
		assertEquals(null, text(anonymous, "yc_user_account_uid"));

		TestSupport.login();
		Element user = parse(request);
		assertEquals(TestSupport.USER_UID, text(user, "yc_user_account_uid"));
		assertEquals("D301", text(user, "yc_dept_id"));
		assertEquals("jxt_honor_get_list", text(user, "action"));
	}

	@Test
	public void requestTextStaysWellFormed() throws Exception {
		CreateAlbumCommentRequest comment = new CreateAlbumCommentRequest();
		comment.setCommentContext("a<b & c");
		String xml = comment.toXMLString(context);
		// The raw "<b &" must not appear, so the markup characters are escaped in the XML.
		assertFalse(xml.contains("<b &"));
		// The server reads back the text as it was typed.
		assertEquals("a<b & c", text(parse(comment), "comment_context"));

		AppStartupRequest startup = new AppStartupRequest();
		startup.setUsingWifi(true);
		Element root = parse(startup);
		assertEquals("app_startup", text(root, "trans_code"));
		// Booleans are written as "Y" or "N". is_new_terminal is "N" when it is never set.
		assertEquals("Y", text(root, "using_wifi"));
		assertEquals("N", text(root, "is_new_terminal"));
		// The comment request's XML begins with an XML declaration.
		assertTrue(xml.startsWith("<?xml"));
	}
}
