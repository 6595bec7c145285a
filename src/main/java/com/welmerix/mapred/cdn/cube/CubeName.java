/*
 * Lists the cubes with their ids. Building each constant registers its cube in CubeMap and its
 * ordinal in CubeIdOrdinalMap, so both registries are filled when this enum is first initialised.
 * TEMP_ASSET has id 0 and ASSET has id 1.
 */
package com.welmerix.mapred.cdn.cube;

import com.welmerix.mapred.common.cube.Cube;
import com.welmerix.mapred.common.cube.CubeBase;
import com.welmerix.mapred.common.cube.CubeIdOrdinalMap;
import com.welmerix.mapred.common.cube.CubeMap;

public enum CubeName {
	TEMP_ASSET 			(0	,new Cube <TEMP_ASSETDimension, TEMP_ASSETMeasure>(TEMP_ASSETDimension.class	, TEMP_ASSETMeasure.class)), 
	ASSET 			(1	,new Cube <ASSETDimension, ASSETMeasure>(ASSETDimension.class	, ASSETMeasure.class)), 
	;
	CubeBase cube;
	int id;
	public CubeBase getCube() { return cube; }
	public int getId() { return id; }
	
	CubeName(int cubeId, CubeBase cubeBase) {
		id = cubeId;
		cube = cubeBase;
		CubeMap.put(cubeId,cube);
		CubeIdOrdinalMap.put(cubeId, ordinal());
	}	
}
