/*
 * Maps the numeric cube id carried by a joiner key to a constant; getCube scans every constant and
 * returns unknown when none matches.
 */
package com.welmerix.mapred.cdn2_2.cubeJoiner;

public enum TempCubeIds {

	dummyCubeId(1000),
	cachingPerformance(1030),
	cacheFill(1040),
	UserSessionsCube(1050),
	dataCollectionCubeId(1060),
	unknown(-1),
	;

	private int id;

	TempCubeIds(int id) {
		setId(id);
	}

	public static TempCubeIds getCube(int id) {

		for (TempCubeIds t : TempCubeIds.values()){
			if (id  == t.id)
				return t;
		}
		return unknown;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
