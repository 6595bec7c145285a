package com.welmerix.mapred.roamreduce.dto;

/**
 * A location read from an IB file: latitude and longitude as written there, and the FIPS county
 * code (0 when not known).
 */
public class LocationDTO {

	/**
	 * Kept as text from the IB file, so formatting and precision are unchanged; callers parse them
	 * when they need numbers.
	 */
	private String latitude;
	private String longitude;
	private long fipsCode;

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public long getFipsCode() {
		return fipsCode;
	}

	public void setFipsCode(long fipsCode) {
		this.fipsCode = fipsCode;
	}
}
