/*
 * Holds the fields of one trap and is filled either by IpToMdnAnnotation from a syslog line or by
 * the SNMP record adapter. The annotation keys these objects by ip in its lookup map and matches
 * them to subscriber ranges by port and timestamp. Only the vendor, product and name setters
 * replace null with an empty string; every other String setter stores its argument as given, and
 * every field starts as null or 0 until it is set. All values other than ip, port and timestamp
 * are text, including the custom number fields, and are carried through unchanged for output.
 */
package com.welmerix.mapred.midm.annotation.ipToMdn;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class IpToMdnQueryRecord {

	/**
	 * Seconds, compared against the configured current time minus the retain window; annotate
	 * narrows it to int before the range check.
	 */
	private long timestamp;
	/**
	 * Stored as long but narrowed to int when used as a map key, so values above Integer.MAX_VALUE
	 * wrap to negative ints.
	 */
	private long ip;
	/**
	 * Narrowed to short in annotate, so ports above 32767 compare as negative values.
	 */
	private long port;
	private String deviceVendor;
	private String deviceProduct;
	private String name;
	private String syslogVersion;
	private String deviceVersion;
	private String signatureID;
	private String severity;
	private String eventCount;
	private String customString1;
	private String customString2;
	private String customString3;
	private String customString4;
	private String customString5;
	private String customString6;
	/**
	 * Held as a string and copied unchanged from the syslog trap value; nothing here parses it.
	 */
	private String customNumber2;
	private String customNumber3;
	private String targetDnsDomain;

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public long getIp() {
		return ip;
	}

	public void setIp(long ip) {
		this.ip = ip;
	}

	public long getPort() {
		return port;
	}

	public void setPort(long port) {
		this.port = port;
	}

	public String getDeviceVendor() {
		return deviceVendor;
	}

	public void setDeviceVendor(String deviceVendor) {
		// Null becomes an empty string, so after this setter the getter never returns null; before
		// any call the field is still null.
		this.deviceVendor =(deviceVendor!=null)?deviceVendor:"";
	}

	public String getDeviceProduct() {
		return deviceProduct;
	}

	public void setDeviceProduct(String deviceProduct) {
		this.deviceProduct = (deviceProduct!=null)?deviceProduct:"";
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = (name!=null)?name:"";
	}

	public String getSyslogVersion() {
		return syslogVersion;
	}

	public void setSyslogVersion(String syslogVersion) {
		// Unlike the vendor, product and name setters, this one and those after it store null as
		// given.
		this.syslogVersion = syslogVersion;
	}

	public String getDeviceVersion() {
		return deviceVersion;
	}

	public void setDeviceVersion(String deviceVersion) {
		this.deviceVersion = deviceVersion;
	}

	public String getSignatureID() {
		return signatureID;
	}

	public void setSignatureID(String signatureID) {
		this.signatureID = signatureID;
	}

	public String getSeverity() {
		return severity;
	}

	public void setSeverity(String severity) {
		this.severity = severity;
	}

	public String getEventCount() {
		return eventCount;
	}

	public String getCustomString1() {
		return customString1;
	}

	public String getCustomString2() {
		return customString2;
	}

	public String getCustomString3() {
		return customString3;
	}

	public String getCustomString4() {
		return customString4;
	}

	public String getCustomString5() {
		return customString5;
	}

	public String getCustomString6() {
		return customString6;
	}

	public String getCustomNumber2() {
		return customNumber2;
	}

	public String getCustomNumber3() {
		return customNumber3;
	}

	public String getTargetDnsDomain() {
		return targetDnsDomain;
	}

	public void setEventCount(String eventCount) {
		this.eventCount = eventCount;
	}

	public void setCustomString1(String customString1) {
		this.customString1 = customString1;
	}

	public void setCustomString2(String customString2) {
		this.customString2 = customString2;
	}

	public void setCustomString3(String customString3) {
		this.customString3 = customString3;
	}

	public void setCustomString4(String customString4) {
		this.customString4 = customString4;
	}

	public void setCustomString5(String customString5) {
		this.customString5 = customString5;
	}

	public void setCustomString6(String customString6) {
		this.customString6 = customString6;
	}

	public void setCustomNumber2(String customNumber2) {
		this.customNumber2 = customNumber2;
	}

	public void setCustomNumber3(String customNumber3) {
		this.customNumber3 = customNumber3;
	}

	public void setTargetDnsDomain(String targetDnsDomain) {
		this.targetDnsDomain = targetDnsDomain;
	}

	@Override
	public String toString() {
		// Short-prefix style prints the simple class name followed by bracketed name=value pairs,
		// with ip, port and timestamp first and null fields printed as <null>.
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
		.append("ip", ip)
		.append("port", port)
		.append("timestamp", timestamp)
		.append("deviceVendor", deviceVendor)
		.append("deviceProduct", deviceProduct)
		.append("name", name)
		.append("syslogVersion", syslogVersion)
		.append("deviceVersion", deviceVersion)
		.append("signatureID", signatureID)
		.append("severity", severity)
		.append("eventCount", eventCount)
		.append("customString1", customString1)
		.append("customString2", customString2)
		.append("customString3", customString3)
		.append("customString4", customString4)
		.append("customString5", customString5)
		.append("customString6", customString6)
		.append("customNumber2", customNumber2)
		.append("customNumber3", customNumber3)
		.append("targetDnsDomain", targetDnsDomain)
		.toString();
	}

}
