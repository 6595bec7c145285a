/*
 * Numbers the heavy-hitter job types and looks up a type by its number, giving null for an unknown
 * number.
 */
package com.welmerix.mapred.reflex.netreflex.job;

import java.util.HashMap;
import java.util.Map;

public enum HHJobTypes {

	TYPE_DST_IP(0), 
	TYPE_SRC_IP(1),
	TYPE_DST_PORT(2), 
	TYPE_SRC_PORT(3),
	TYPE_PROTOCOL(4),
	TYPE_TCPF(5),
	TYPE_DST_IPV6(6), 
	TYPE_SRC_IPV6(7);
	
	private int value;
	private static Map<Integer, HHJobTypes> idToNameMap;

	HHJobTypes(int val) {
		value = val;
		getIdToNameMap().put(val, this);
	}

	public int getValue() {
		return value;
	}

	private static Map<Integer, HHJobTypes> getIdToNameMap() {
		// The map is built on first use because the constant constructors run before any later
		// static initializer.
		if (idToNameMap == null)
			idToNameMap = new HashMap<Integer, HHJobTypes>();
		return idToNameMap;
	}
	
	public static HHJobTypes getJobTypeById (int val) {
		return getIdToNameMap().get(val);
	}
}
