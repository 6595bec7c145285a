// Stand-in for the maker's traffic categorization library, which no registry serves: what one
// record offers to be categorized.
package com.welmerix.categorization;

public class InputRecord {

	private String url;
	private String ua;
	private String hostName;
	private String imeiNumber;
	private long tonnage;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUA() {
		return ua;
	}

	public void setUA(String ua) {
		this.ua = ua;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getIMEINumber() {
		return imeiNumber;
	}

	public void setIMEINumber(String imeiNumber) {
		this.imeiNumber = imeiNumber;
	}

	/**
	 * Bytes of the record.
	 */
	public long getTonnage() {
		return tonnage;
	}

	public void setTonnage(long tonnage) {
		this.tonnage = tonnage;
	}
}
