/*
 * Checks XMLHandlerUtil's reply parsers on XML bodies that reply wraps in an infobus root. Each
 * parser fills its response from named tags. Missing tags read as empty strings and repeated tags
 * are gathered into a list. upgrade_style maps to UpgradeStyle, with None for any unknown value.
 * Empty, null or malformed input gives null.
 */
package com.norbemex.wisdom.teaching.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.norbemex.wisdom.teaching.message.response.AppStartupResponse;
import com.norbemex.wisdom.teaching.message.response.BaseResponse;
import com.norbemex.wisdom.teaching.message.response.UIShowResponse;
import com.norbemex.wisdom.teaching.message.response.UserSwitchTeacherClassCourseResponse;
import com.norbemex.wisdom.teaching.util.NorbemexEnumUtil.UpgradeStyle;

import org.junit.Test;

public class XMLHandlerUtilTest {

	/**
	 * Adds the XML declaration and the infobus root around body, so each test supplies only the
	 * inner tags.
	 */
	private static String reply(String body) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<infobus>" + body + "</infobus>";
	}

	@Test
	public void repliesAreReadByTag() {
		BaseResponse base = XMLHandlerUtil.getBaseResponse(reply("<error_code>E1</error_code>"
				+ "<error_string>账号&amp;密码错误</error_string><yc_redirect_request_to>http://h/x.do</yc_redirect_request_to>"));
		assertEquals("E1", base.getErrorCode());
		// The &amp; entity is decoded to a plain ampersand.
		assertEquals("账号&密码错误", base.getErrorString());
		assertEquals("http://h/x.do", base.getRedirectUrl());
		// The reply has no pop-message tag, so the field is empty rather than null.
		assertEquals("", base.getPopMsg());

		UIShowResponse show = XMLHandlerUtil.getUIShowResponse(reply("<general_csv_url>g</general_csv_url>"
				+ "<template_attr_csv_url>a</template_attr_csv_url><template_data_csv_url>d1</template_data_csv_url>"
				+ "<template_data_csv_url>d2</template_data_csv_url>"));
		assertEquals("g", show.getGeneralCsv());
		// Repeated template_data_csv_url tags are kept in document order.
		assertEquals("[d1, d2]", show.getTemplateDataCsvList().toString());

		UserSwitchTeacherClassCourseResponse user = XMLHandlerUtil.getUserSwitchTeacherClassCourseResponse(
				reply("<dept_id>D302</dept_id><teach_course_name>数学</teach_course_name>"));
		assertEquals("D302", user.getDeptId());
		assertEquals("数学", user.getTeachCourseName());
		assertEquals("u", XMLHandlerUtil.getRedPointUIResponse(reply("<pred_csv_url>u</pred_csv_url>")).getPred_csv_url());
	}

	@Test
	public void anUpgradeStyleOutsideTheKnownOnesMeansNone() {
		assertEquals(UpgradeStyle.Force, XMLHandlerUtil.getUpgradeResponse(reply("<upgrade_style>force</upgrade_style>")).getUpgradeStyle());
		AppStartupResponse odd = XMLHandlerUtil.getUpgradeResponse(reply("<upgrade_style>later</upgrade_style>"));
		// The unrecognised value "later" maps to None instead of failing.
		assertEquals(UpgradeStyle.None, odd.getUpgradeStyle());
		// A missing tag also gives None.
		assertEquals(UpgradeStyle.None, XMLHandlerUtil.getUpgradeResponse(reply("")).getUpgradeStyle());
	}

	@Test
	public void emptyOrBrokenRepliesGiveNull() {
		assertNull(XMLHandlerUtil.getBaseResponse(""));
		assertNull(XMLHandlerUtil.getBaseResponse(null));
		// An HTML error page and, next, an element left unclosed inside a valid root both fail to
		// parse and give null.
		assertNull(XMLHandlerUtil.getUIShowResponse("<html>502 Bad Gateway"));
		assertNull(XMLHandlerUtil.getUploadResultResponse(reply("<upload_receipt>r")));
		assertNull(XMLHandlerUtil.getRedPointUIResponse("not xml"));
	}
}
