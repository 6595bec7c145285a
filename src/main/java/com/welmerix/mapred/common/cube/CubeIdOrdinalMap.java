/*
 * Static two-way lookup between ids and ordinals, kept in step by put. The getters unbox the map
 * result, so an unknown key throws NullPointerException.
 */
package com.welmerix.mapred.common.cube;

import java.util.HashMap;

/**
 * This class maps id with ordinal.
 */
public class CubeIdOrdinalMap {
	private static HashMap<Integer,Integer> idOrdinalMap = new HashMap<Integer, Integer>();
	private static HashMap<Integer,Integer> ordinalIdMap = new HashMap<Integer, Integer>();
	
	public CubeIdOrdinalMap() {
		
	}
	
	public static int getIdByOrdinal(int ordinal) {
		return ordinalIdMap.get(ordinal);
	}
	
	public static int getOrdinalById(int id){
		return idOrdinalMap.get(id);
	}
	
	public static void put(int id, int ordinal){
		idOrdinalMap.put(id, ordinal);
		ordinalIdMap.put(ordinal, id);
	}
	public static int size() {
		return idOrdinalMap.size();
	}
}
