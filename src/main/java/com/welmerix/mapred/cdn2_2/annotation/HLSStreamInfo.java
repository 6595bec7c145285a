package com.welmerix.mapred.cdn2_2.annotation;

/**
 * One configured HLS stream: its URL, the URL's string id and the gap in seconds after which a
 * viewer's next segment request starts a new view session.
 */
public class HLSStreamInfo {

	private String url;
	private int id;
	private int timeout;

	/**
	 * Values are held as given, without checks; timeout is in seconds.
	 */
	public HLSStreamInfo(String url, int id, int timeout) {
		this.url = url;
		this.id = id;
		this.timeout = timeout;
	}

	public String getUrl() {
		return url;
	}

	public int getId() {
		return id;
	}

	public int getTimeout() {
		return timeout;
	}
}
