/*
 * Lists the six cubes, pairing each id with a Cube built from its dimension and measure enums, and
 * registers each one while the enum initializes.
 */
package com.welmerix.mapred.midm.cube;

import com.welmerix.mapred.common.cube.Cube;
import com.welmerix.mapred.common.cube.CubeBase;
import com.welmerix.mapred.common.cube.CubeIdOrdinalMap;
import com.welmerix.mapred.common.cube.CubeMap;

public enum CubeName {
	AGGREGATED(0, new Cube(AGGREGATEDDimension.class, AGGREGATEDMeasure.class)),
	ENRICHED(1, new Cube(ENRICHEDDimension.class, ENRICHEDMeasure.class)),
	SECURITY_QUERY_RESULT(2, new Cube(SECURITY_QUERY_RESULTDimension.class, SECURITY_QUERY_RESULTMeasure.class)),
	QE_OPEN_TABLE(3, new Cube(QE_OPEN_TABLEDimension.class, QE_OPEN_TABLEMeasure.class)),
	QE_CLOSED_TABLE(4, new Cube(QE_CLOSED_TABLEDimension.class, QE_CLOSED_TABLEMeasure.class)),
	QE_ENRICHED_SUBCR_DATA(5, new Cube(QE_ENRICHED_SUBCR_DATADimension.class, QE_ENRICHED_SUBCR_DATAMeasure.class));
	
	CubeBase cube;
	int id;
	
	public CubeBase getCube() {
		return cube;
	}
	public int getId() {
		return this.id;
	}

	/**
	 * Ids 0 to 5 equal the ordinals, so each id maps to itself in CubeIdOrdinalMap; the maps gain
	 * these entries when CubeName loads.
	 */
	CubeName(int c, CubeBase cube) {
		this.id = c;
		this.cube = cube;
		CubeMap.put(id, this.cube);
		CubeIdOrdinalMap.put(id, this.ordinal());
	}
}
