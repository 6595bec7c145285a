/*
 * Marks a subset of cubes by their CubeName ids. When the enum is initialized, it registers a
 * CubeProperty for each one in ExportableCubeMap, keyed by that id, holding a period label, a bin
 * interval and a flag.
 */
package com.welmerix.mapred.vz_cmds.cube;

import com.welmerix.mapred.common.cube.CubeProperty;
import com.welmerix.mapred.common.cube.ExportableCubeMap;

public enum ExportableCube {
	
	/**
	 * Every entry uses the 60min label with 3600, the label's length in seconds. Ids refer to
	 * CubeName; for example, 4 is RAT_RNC.
	 */
	RAT_RNC_60min(4,"60min",3600,"None"),
	RAT_SUBCR_DEV_TT_APP_60min(20,"60min",3600,"NONHTTPSUBCR"),
	RAT_SUBCR_APP_60min(15,"60min",3600,"HTTPSUBCR"),
	RAT_SEG_APP_60min(19,"60min",3600,"HTTP"),
	ALL_DEV_60min(59,"60min",3600,"None"),
	RAT_SEG_DEV_APP_60min(10,"60min",3600,"HTTP"),
	RAT_DEV_URL_60min(5,"60min",3600,"HTTP"),
	RAT_SEG_DEV_URL_60min(9,"60min",3600,"HTTP"),
	RAT_SUBCR_TT_APP_60min(16,"60min",3600,"NONHTTPSUBCR"),
	RAT_DEV_APP_60min(6,"60min",3600,"HTTP"),
	RAT_SEG_DEV_TT_APP_60min(12,"60min",3600,"NONHTTP"),
	RAT_SUBCR_URL_60min(13,"60min",3600,"HTTPSUBCR"),
	RAT_SEG_TT_APP_60min(11,"60min",3600,"NONHTTP"),
	RAT_SUBCR_DEV_APP_60min(17,"60min",3600,"HTTPSUBCR"),
	RAT_SUBCR_60min(21,"60min",3600,"NoneSUBCR"),
	RAT_SUBCR_DEV_URL_60min(14,"60min",3600,"HTTPSUBCR"),
	RAT_SEG_URL_60min(18,"60min",3600,"HTTP"),
	RAT_SEG_DEV_60min(8,"60min",3600,"None"),
	RAT_DEV_TT_APP_60min(7,"60min",3600,"NONHTTP");
	
	int id;
	
	public int getId() {
		return id;
	}

	/**
	 * Only the id stays on the constant; period, interval and flag live solely in the registered
	 * CubeProperty.
	 */
	ExportableCube(int cubeId, String period,int binInterval,String flag) {
		
		this.id = cubeId;
		ExportableCubeMap.put(id, new CubeProperty(period,binInterval,flag));
	}

}
