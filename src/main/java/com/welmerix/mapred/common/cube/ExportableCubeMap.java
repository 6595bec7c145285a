/*
 * Static registry that groups exportable cube properties by id, where several properties can share
 * one id.
 */
package com.welmerix.mapred.common.cube;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class contains information for the cube's which should be exported.
 */
public class ExportableCubeMap {

	public static HashMap<Integer, ArrayList<CubeProperty>> cubeMap = new HashMap<Integer, ArrayList<CubeProperty>>();
	
	public static ArrayList<CubeProperty> get(int id) {
		return cubeMap.get(id);
	}

	/**
	 * Appends to the id's list, creating it on first use; duplicates are kept in insertion order.
	 */
	public static void put(int id, CubeProperty cubeProperty) {
		ArrayList<CubeProperty> cubePropLst = cubeMap.get(id);
		if(cubePropLst == null){
			cubePropLst = new ArrayList<CubeProperty>();
			cubePropLst.add(cubeProperty);
			cubeMap.put(id, cubePropLst);
		}else{
			cubePropLst.add(cubeProperty);
			cubeMap.put(id, cubePropLst);
		}
	}

	public static int size() {
		return cubeMap.size();
	}

	
	
}
