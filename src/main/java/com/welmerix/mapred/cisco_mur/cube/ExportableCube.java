/*
 * Defines a fixed set of constants, each pairing a numeric id with an interval label, a length in
 * seconds and a type string. Building each constant registers a CubeProperty under its id in
 * ExportableCubeMap. Those puts run when this enum class is initialized, so the entries appear
 * only after a constant has first been touched.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.cube.CubeProperty;
import com.welmerix.mapred.common.cube.ExportableCubeMap;

public enum ExportableCube {
	/**
	 * Every constant here passes "60min" with 3600 seconds. The ids are all distinct but do not
	 * follow declaration order, so ordinal() cannot stand in for getId().
	 */
	APN_SUBCR_URL_60min(32,"60min",3600,"HTTPSUBCR"),
	RAT_SUBCR_DEV_TT_APP_60min(20,"60min",3600,"NONHTTPSUBCR"),
	APN_APP_60min(36,"60min",3600,"HTTP"),
	APN_SUBCR_TT_APP_60min(34,"60min",3600,"NONHTTPSUBCR"),
	RAT_DEV_APP_60min(6,"60min",3600,"HTTP"),
	RAT_SEG_DEV_TT_APP_60min(12,"60min",3600,"NONHTTP"),
	APN_SUBCR_APP_60min(33,"60min",3600,"HTTPSUBCR"),
	RAT_SUBCR_DEV_APP_60min(17,"60min",3600,"HTTPSUBCR"),
	RAT_SEG_APP_60min(19,"60min",3600,"HTTP"),
	RAT_SEG_DEV_APP_60min(10,"60min",3600,"HTTP"),
	RAT_DEV_URL_60min(5,"60min",3600,"HTTP"),
	APN_RNC_60min(27,"60min",3600,"None"),
	RAT_SUBCR_TT_APP_60min(16,"60min",3600,"NONHTTPSUBCR"),
	ALL_DEV_60min(59,"60min",3600,"None"),
	APN_DEV_TTCAT_60min(24,"60min",3600,"NONHTTP"),
	RAT_SEG_TT_APP_60min(11,"60min",3600,"NONHTTP"),
	RAT_SEG_URL_60min(18,"60min",3600,"HTTP"),
	RAT_RNC_60min(4,"60min",3600,"None"),
	RAT_SUBCR_60min(21,"60min",3600,"NoneSUBCR"),
	APN_SEG_APP_60min(29,"60min",3600,"HTTP"),
	RAT_SEG_DEV_URL_60min(9,"60min",3600,"HTTP"),
	RAT_SEG_DEV_60min(8,"60min",3600,"None"),
	APN_SEG_TT_APP_60min(30,"60min",3600,"NONHTTP"),
	APN_DEV_WEBCAT_60min(22,"60min",3600,"HTTP"),
	RAT_SUBCR_APP_60min(15,"60min",3600,"HTTPSUBCR"),
	RAT_DEV_TT_APP_60min(7,"60min",3600,"NONHTTP"),
	APN_URL_60min(35,"60min",3600,"HTTP"),
	APN_DEV_APPCAT_60min(23,"60min",3600,"HTTP"),
	APN_SEG_URL_60min(28,"60min",3600,"HTTP"),
	APN_TT_APP_60min(31,"60min",3600,"NONHTTP"),
	RAT_SUBCR_URL_60min(13,"60min",3600,"HTTPSUBCR"),
	RAT_SUBCR_DEV_URL_60min(14,"60min",3600,"HTTPSUBCR")
	;
	int id;

	public int getId() {
		return id;
	}
	/**
	 * Only the id stays on the constant. The interval, seconds and type go into the CubeProperty
	 * stored in ExportableCubeMap under that id, so they can only be looked up by id through that
	 * map.
	 */
	ExportableCube(int id,String interval, int seconds, String type) {
		this.id=id;
		ExportableCubeMap.put(this.id, new CubeProperty(interval, seconds, type));
	}
}
