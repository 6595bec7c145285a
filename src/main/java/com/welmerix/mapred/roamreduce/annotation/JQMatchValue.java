/*
 * Holds the latitude, longitude and key string of a JQMatch lookup result, with equals and
 * hashCode based on all three fields.
 */
package com.welmerix.mapred.roamreduce.annotation;

public class JQMatchValue {

	private Double lati;
	private Double longi;
	private String sprintKey;

	{
		// -200.0 lies outside every valid latitude and longitude, so a value never given
		// coordinates can be told apart; the key defaults to "UNKNOWN".
		lati = -200.0;
		longi = -200.0;
		sprintKey = "UNKNOWN";
	}

	public Double getLati() {
		return lati;
	}

	public void setLati(Double lati) {
		this.lati = lati;
	}

	public Double getLongi() {
		return longi;
	}

	public void setLongi(Double longi) {
		this.longi = longi;
	}

	public String getSprintKey() {
		return sprintKey;
	}

	public void setSprintKey(String sprintKey) {
		this.sprintKey = sprintKey;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses a prime-31 combination where null fields count as 0, matching the null handling in
		// equals.
		result = prime * result + ((lati == null) ? 0 : lati.hashCode());
		result = prime * result + ((longi == null) ? 0 : longi.hashCode());
		result = prime * result
				+ ((sprintKey == null) ? 0 : sprintKey.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		JQMatchValue other = (JQMatchValue) obj;
		// Double.equals is used, so NaN equals NaN while 0.0 and -0.0 differ.
		if (lati == null) {
			if (other.lati != null)
				return false;
		} else if (!lati.equals(other.lati))
			return false;
		if (longi == null) {
			if (other.longi != null)
				return false;
		} else if (!longi.equals(other.longi))
			return false;
		if (sprintKey == null) {
			if (other.sprintKey != null)
				return false;
		} else if (!sprintKey.equals(other.sprintKey))
			return false;
		return true;
	}

}
