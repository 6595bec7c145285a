/*
 * Enum of four job types, each with an integer id, and a reverse lookup from id to constant filled
 * as each constant is constructed.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.job;

import java.util.HashMap;
import java.util.Map;

public enum MplsHHJobTypes {

	TYPE_DST_IP(0), TYPE_SRC_IP(1), TYPE_DST_IPV6(2), TYPE_SRC_IPV6(3);
	
	private int value;
	
	// Left without an initializer: the enum constants fill it before static initializers run.
	private static Map<Integer, MplsHHJobTypes> idToNameMap;
	
	/**
	 * Each constant registers itself by id; if two constants shared an id, the later one would
	 * replace the earlier.
	 */
	MplsHHJobTypes(int value){
		this.value = value;
		getIdToNameMap().put(value, this);
	}
	
	public int getValue(){
		return this.value;
	}
	
	/**
	 * Created lazily because the first call comes from the first constant's constructor.
	 */
	private static Map<Integer, MplsHHJobTypes> getIdToNameMap(){
		if(idToNameMap == null){
			idToNameMap = new HashMap<Integer, MplsHHJobTypes>();
		}
		return idToNameMap;
	}
	
	/**
	 * Returns null for an id no constant uses; for example, 2 gives TYPE_DST_IPV6 and 4 gives
	 * null.
	 */
	public static MplsHHJobTypes getJobTypeById(int id){
		return getIdToNameMap().get(id);
	}
}
