/*
 * Static registry of cube definitions by id; put replaces any earlier cube for that id and get
 * returns null for an unknown one.
 */
package com.welmerix.mapred.common.cube;

import java.util.HashMap;

/**
 * This class contains information for the cube map.
 */
public class CubeMap {
	private static HashMap<Integer, CubeBase> cubeMap = new HashMap<Integer, CubeBase>();
	
	public CubeMap() {
		
	}
	
	public static CubeBase get(int id) {
		return cubeMap.get(id);
	}
	
	public static void put(int id, CubeBase cubeBase){
		cubeMap.put(id, cubeBase);
	}
	
	public static int size() {
		return cubeMap.size();
	}
}
