package com.welmerix.mapred.roamreduce.annotation;

/**
 * Key of the JQ match IB: roam key, city, state and cell id; two keys are equal when all four are.
 */
public class JQMatchKey {

	private Integer roamKey;
	private String city;
	private String state;
	private String roamCellId;

	public void setRoamKey(Integer roamKey) {
		this.roamKey = roamKey;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setRoamCellId(String roamCellId) {
		this.roamCellId = roamCellId;
	}

	@Override
	public int hashCode() {
		// Must hash the same four fields that equals compares, nulls allowed. The key is mutable,
		// so a field changed after the key goes into a hash map loses the entry.
		return java.util.Objects.hash(roamKey, city, state, roamCellId);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		JQMatchKey other = (JQMatchKey) obj;
		return java.util.Objects.equals(roamKey, other.roamKey) && java.util.Objects.equals(city, other.city)
				&& java.util.Objects.equals(state, other.state)
				&& java.util.Objects.equals(roamCellId, other.roamCellId);
	}
}
