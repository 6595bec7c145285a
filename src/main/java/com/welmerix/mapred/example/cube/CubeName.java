/*
 * Lists the cubes with fixed ids, each binding a Cube built from its dimension and measure enum
 * classes.
 */
package com.welmerix.mapred.example.cube;

import com.welmerix.mapred.common.cube.Cube;
import com.welmerix.mapred.common.cube.CubeBase;
import com.welmerix.mapred.common.cube.CubeIdOrdinalMap;
import com.welmerix.mapred.common.cube.CubeMap;

/**
 * Enumeration of all cubes and their corresponding ids.
 */
public enum CubeName {
	SPSEG(0, new Cube<SPSEGDimension, SPSEGMeasure>(SPSEGDimension.class,
			SPSEGMeasure.class)), XYZ(1, new Cube<XYZDimension, XYZMeasure>(
			XYZDimension.class, XYZMeasure.class)), WORD_COUNT(
			2,
			new Cube<WORD_COUNTDimension, WORD_COUNTMeasure>(
					WORD_COUNTDimension.class, WORD_COUNTMeasure.class)), ABC(
			3, new Cube<ABCDimension, ABCMeasure>(ABCDimension.class,
					ABCMeasure.class)), PCSA_TEST(4, new Cube<PCSA_TESTDimension, PCSA_TESTMeasure>(
					PCSA_TESTDimension.class, PCSA_TESTMeasure.class));

	CubeBase cube;
	int id;

	public CubeBase getCube() {
		return cube;
	}

	public int getId() {
		return id;
	}

	/**
	 * Registration happens as each constant is created during class initialization, so CubeMap and
	 * CubeIdOrdinalMap hold these cubes only after CubeName is first used. The ids here match
	 * ordinals 0 to 4.
	 */
	private CubeName(int i, CubeBase cb) {
		this.id = i;
		this.cube = cb;
		CubeMap.put(i, cube);
		CubeIdOrdinalMap.put(i, this.ordinal());
	}

}
