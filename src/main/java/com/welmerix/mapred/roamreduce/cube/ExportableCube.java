/*
 * Marks which cubes are exported and with which time bin: each constant names a CubeName id, a bin
 * name, the bin length in seconds and a format string, and its constructor registers a
 * CubeProperty for that id in ExportableCubeMap when the enum is initialized.
 */
package com.welmerix.mapred.roamreduce.cube;

import com.welmerix.mapred.common.cube.CubeProperty;
import com.welmerix.mapred.common.cube.ExportableCubeMap;

public enum ExportableCube {
	
	/**
	 * 86400 seconds is one day and 3600 one hour; thirteen constants use the daily bin and three
	 * the hourly one.
	 */
	RR_COMP_CAMPS_RrBinDaily(54,"RrBinDaily",86400,"None"),
	RR_PICO_SUB_RrBinDaily(60,"RrBinDaily",86400,"None"),
	RR_TOPCOMP_CELL_DATA_RrBinDaily(48,"RrBinDaily",86400,"None"),
	RR_TOPCOMP_CELL_VOICE_RrBinDaily(47,"RrBinDaily",86400,"None"),
	RR_TOPSUB_CELL_DATA_RrBinDaily(45,"RrBinDaily",86400,"None"),
	RR_HOTSPOT_SUB_RrBinDaily(57,"RrBinDaily",86400,"None"),
	RR_TOPSUB_CELL_VOICE_RrBinDaily(44,"RrBinDaily",86400,"None"),
	RR_SUMMARY_CUBE_RrBinDaily(41,"RrBinDaily",86400,"None"),
	RR_CAMPSUB_CELL_VOICE_RrBinDaily(50,"RrBinDaily",86400,"None"),
	RR_CAMPSUB_CELL_DATA_RrBinDaily(51,"RrBinDaily",86400,"None"),
	RR_CAMPSUB_CAMPS_RrBinDaily(52,"RrBinDaily",86400,"None"),
	RR_SEGMENT_RrBinDaily(42,"RrBinDaily",86400,"None"),
	RR_TOPSUB_CAMPS_RrBinDaily(53,"RrBinDaily",86400,"None"),
	RR_TOPSUB_CUBE_RrBinHourly(43,"RrBinHourly",3600,"None"),
	RR_TOPCOMP_CUBE_RrBinHourly(46,"RrBinHourly",3600,"None"),
	RR_CAMPAIGN_CUBE_RrBinHourly(49,"RrBinHourly",3600,"None");
	
	public int getId() {
		return id;
	}

	int id;

	/**
	 * Only the id is kept on the constant; bin name, seconds and format live only in the
	 * registered CubeProperty.
	 */
	ExportableCube(int cubeId ,String binName, int binSeconds, String format) {
		this.id = cubeId;
		ExportableCubeMap.put(id, new CubeProperty(binName, binSeconds, format));
	}
}
