/*
 * Turns infobus XML reply strings into response objects. Each public method picks a SAX handler
 * for the expected reply type and hands it to a shared private parse, which runs a namespace-aware
 * SAX reader over the text's UTF-8 bytes. Handlers built on BaseResponseHandler give their result
 * through getResponse, and only after a parse that ended without an exception. A fresh handler per
 * call keeps calls independent of each other.
 */
package com.norbemex.wisdom.teaching.util;

import com.norbemex.wisdom.teaching.message.handler.AppStartupHandler;
import com.norbemex.wisdom.teaching.message.handler.BaseResponseHandler;
import com.norbemex.wisdom.teaching.message.handler.LoginHandler;
import com.norbemex.wisdom.teaching.message.handler.RedPointMsgHandler;
import com.norbemex.wisdom.teaching.message.handler.UIShowHandler;
import com.norbemex.wisdom.teaching.message.handler.UploadResultHandler;
import com.norbemex.wisdom.teaching.message.response.AppStartupResponse;
import com.norbemex.wisdom.teaching.message.response.BaseResponse;
import com.norbemex.wisdom.teaching.message.response.LogoutResponse;
import com.norbemex.wisdom.teaching.message.response.RedPointUIResponse;
import com.norbemex.wisdom.teaching.message.response.UIShowResponse;
import com.norbemex.wisdom.teaching.message.response.UploadResultResponse;
import com.norbemex.wisdom.teaching.message.response.UserInfoGetResponse;
import com.norbemex.wisdom.teaching.message.response.UserInfoSetResponse;
import com.norbemex.wisdom.teaching.message.response.UserSwitchTeacherClassCourseResponse;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import java.io.ByteArrayInputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

/**
 * Parses infobus replies. Every method gives null for an empty or broken reply.
 */
public class XMLHandlerUtil {

	/** Runs the handler over the reply; false for an empty or broken one. */
	private static boolean parse(String sXml, DefaultHandler handler) {
		// Whitespace-only text counts as empty through trim, and no parser is built for it.
		if (sXml == null || sXml.trim().length() == 0) {
			return false;
		}
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Namespace awareness makes the handler's callbacks get local names and namespace URIs
			// separately.
			factory.setNamespaceAware(true);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setContentHandler(handler);
			// 不加载外部实体
			reader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					// Each external entity, an external DTD included, resolves to empty text, so
					// only the reply's own content is parsed.
					return new InputSource(new StringReader(""));
				}
			});
			// The string becomes UTF-8 bytes, the encoding XML assumes when the declaration names
			// none.
			reader.parse(new InputSource(new ByteArrayInputStream(sXml.getBytes("UTF-8"))));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private static <T extends BaseResponse> T parse(String sXml, BaseResponseHandler<T> handler) {
		return parse(sXml, (DefaultHandler) handler) ? handler.getResponse() : null;
	}

	public static BaseResponse getBaseResponse(String sXml) {
		return parse(sXml, new BaseResponseHandler<BaseResponse>(BaseResponse.class));
	}

	public static LogoutResponse getLogoutResponse(String sXml) {
		return parse(sXml, new BaseResponseHandler<LogoutResponse>(LogoutResponse.class));
	}

	public static UserInfoSetResponse getUserInfoSetResponse(String sXml) {
		return parse(sXml, new BaseResponseHandler<UserInfoSetResponse>(UserInfoSetResponse.class));
	}

	public static UIShowResponse getUIShowResponse(String sXml) {
		return parse(sXml, new UIShowHandler());
	}

	public static AppStartupResponse getUpgradeResponse(String sXml) {
		return parse(sXml, new AppStartupHandler());
	}

	public static UploadResultResponse getUploadResultResponse(String sXml) {
		return parse(sXml, new UploadResultHandler());
	}

	public static UserInfoGetResponse getUserInfoGetResponse(String sXml) {
		// The cast expects the LoginHandler built with this class to yield an instance of it; any
		// other type throws ClassCastException here.
		return (UserInfoGetResponse) parse(sXml, new LoginHandler(UserInfoGetResponse.class));
	}

	public static UserSwitchTeacherClassCourseResponse getUserSwitchTeacherClassCourseResponse(String sXml) {
		return (UserSwitchTeacherClassCourseResponse) parse(sXml,
				new LoginHandler(UserSwitchTeacherClassCourseResponse.class));
	}

	public static RedPointUIResponse getRedPointUIResponse(String sXml) {
		RedPointMsgHandler handler = new RedPointMsgHandler();
		// This handler goes through the boolean overload, and its result comes from
		// getRedPointUIResponse instead of getResponse.
		return parse(sXml, handler) ? handler.getRedPointUIResponse() : null;
	}
}
