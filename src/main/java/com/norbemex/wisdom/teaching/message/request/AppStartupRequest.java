/*
 * Collects device, network and app facts at start-up and writes them as sixteen XML elements for
 * the request body. The caller fills the fields through setters after construction, because this
 * class does not read the device itself. getExtraXMLString then reads every field in a fixed
 * order, escaping each text value and turning the two booleans into Y or N. Text fields start
 * empty and the flags start false, so anything left unset goes out as an empty element or as N.
 */
package com.norbemex.wisdom.teaching.message.request;

import android.content.Context;

import com.norbemex.wisdom.teaching.util.NorbemexEnumUtil;

/**
 * Start-up report of the device and app; the reply says whether a newer version is out.
 */
public class AppStartupRequest extends BaseRequest {

	/**
	 * The field initialisers below still run before this constructor body, since Java runs them
	 * right after the superclass constructor, wherever they sit in the source.
	 */
	public AppStartupRequest() {
		setTransCode(NorbemexEnumUtil.TransCode.AppStartup.toString());
	}

	/**
	 * Each text field goes out with only < and > replaced; the value is otherwise sent exactly as
	 * the caller set it.
	 */
	private String IMEI = "";

	public String getIMEI() {
		return IMEI;
	}

	public void setIMEI(String IMEI) {
		this.IMEI = IMEI;
	}

	private String IMSI = "";

	public String getIMSI() {
		return IMSI;
	}

	public void setIMSI(String IMSI) {
		this.IMSI = IMSI;
	}

	private String appVersion = "";

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	private String clientOS = "";

	public String getClientOS() {
		return clientOS;
	}

	public void setClientOS(String clientOS) {
		this.clientOS = clientOS;
	}

	private String OSVersion = "";

	public String getOSVersion() {
		return OSVersion;
	}

	public void setOSVersion(String OSVersion) {
		this.OSVersion = OSVersion;
	}

	private String manufacturer = "";

	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	private String phoneModel = "";

	public String getPhoneModel() {
		return phoneModel;
	}

	public void setPhoneModel(String phoneModel) {
		this.phoneModel = phoneModel;
	}

	private String resolution = "";

	public String getResolution() {
		return resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	private String generation = "";

	public String getGeneration() {
		return generation;
	}

	public void setGeneration(String generation) {
		this.generation = generation;
	}

	private String networkType = "";

	public String getNetworkType() {
		return networkType;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	private String operatorName = "";

	public String getOperatorName() {
		return operatorName;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	private String phoneType = "";

	public String getPhoneType() {
		return phoneType;
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

	private String roamingStatus = "";

	public String getRoamingStatus() {
		return roamingStatus;
	}

	public void setRoamingStatus(String roamingStatus) {
		this.roamingStatus = roamingStatus;
	}

	private String currentApn = "";

	public String getCurrentApn() {
		return currentApn;
	}

	public void setCurrentApn(String currentApn) {
		this.currentApn = currentApn;
	}

	/**
	 * The getter is named getIsNewTerminal, not isNewTerminal, and the value goes out as Y or N
	 * rather than true or false.
	 */
	private boolean isNewTerminal = false;

	public boolean getIsNewTerminal() {
		return isNewTerminal;
	}

	public void setIsNewTerminal(boolean isNewTerminal) {
		this.isNewTerminal = isNewTerminal;
	}

	private boolean usingWifi = false;

	public boolean getUsingWifi() {
		return usingWifi;
	}

	public void setUsingWifi(boolean usingWifi) {
		this.usingWifi = usingWifi;
	}

	@Override
	public String getExtraXMLString(Context context) {
		// The element names are snake_case and differ from the field names: OSVersion goes out as
		// os_version and isNewTerminal as is_new_terminal. Renaming a field therefore leaves the
		// XML unchanged, while renaming a tag changes what is sent.
		String sXML = "";
		sXML += "    <imei>" + escapeText(IMEI) + "</imei>\n";
		sXML += "    <imsi>" + escapeText(IMSI) + "</imsi>\n";
		sXML += "    <app_version>" + escapeText(appVersion) + "</app_version>\n";
		sXML += "    <client_os>" + escapeText(clientOS) + "</client_os>\n";
		sXML += "    <os_version>" + escapeText(OSVersion) + "</os_version>\n";
		sXML += "    <manufacturer>" + escapeText(manufacturer) + "</manufacturer>\n";
		sXML += "    <phone_model>" + escapeText(phoneModel) + "</phone_model>\n";
		sXML += "    <resolution>" + escapeText(resolution) + "</resolution>\n";
		sXML += "    <generation>" + escapeText(generation) + "</generation>\n";
		sXML += "    <network_type>" + escapeText(networkType) + "</network_type>\n";
		sXML += "    <operator_name>" + escapeText(operatorName) + "</operator_name>\n";
		sXML += "    <phone_type>" + escapeText(phoneType) + "</phone_type>\n";
		sXML += "    <roaming_status>" + escapeText(roamingStatus) + "</roaming_status>\n";
		sXML += "    <current_apn>" + escapeText(currentApn) + "</current_apn>\n";
		// For example, isNewTerminal true and usingWifi false give
		// <is_new_terminal>Y</is_new_terminal> and <using_wifi>N</using_wifi>.
		sXML += "    <is_new_terminal>" + (isNewTerminal ? "Y" : "N") + "</is_new_terminal>\n";
		sXML += "    <using_wifi>" + (usingWifi ? "Y" : "N") + "</using_wifi>\n";
		return sXML;
	}

	/**
	 * Replaces each < with &lt; and each > with &gt; and nothing else, so "a<b>" becomes
	 * "a&lt;b&gt;". A null value is returned as null, which string concatenation then writes as
	 * the text null.
	 */
	private static String escapeText(String value) {
		return value == null ? null : value.replace("<", "&lt;").replace(">", "&gt;");
	}
}
