/*
 * Marks which cubes are exported and over what window: each constant names a cube by its CubeName
 * id and, on construction, registers in ExportableCubeMap under that id a CubeProperty with the
 * window label, its length in seconds and a fill policy.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.cube;

import com.welmerix.mapred.common.cube.CubeProperty;
import com.welmerix.mapred.common.cube.ExportableCubeMap;

public enum ExportableCube{


	/**
	 * Label and seconds agree on every row: 60min is 3600, 5min is 300, 1min is 60.
	 */
	AT_VPN_PEAK_60min(11, "60min", 3600, "NONE"),
	AT_LINK_DIST_60min(7, "60min", 3600, "NONE"),
	AT_LINK_MAT_60min(8, "60min", 3600, "NONE"),
	AT_P2P_DIST_60min(9, "60min", 3600, "NONE"),
	AT_VPN_Egress_60min(24, "60min", 3600, "NONE"),
	RouterIntfLoggingStats_60min(18, "60min", 3600, "NONE"),
	AT_VPN_Ingress_60min(23, "60min", 3600, "NONE"),
	LoggingStats_60min(17, "60min", 3600, "NONE"),
	AT_R_P_Region_60min(25, "60min", 3600, "NONE"),
	AT_TOS_60min(6, "60min", 3600, "NONE"),
	AT_R2R_P2P_Region_60min(22, "60min", 3600, "NONE"),
	AT_ROUTER_PEAK_60min(12, "60min", 3600, "NONE"),
	AT_TOS_PEAK_60min(10, "60min", 3600, "NONE"),
	AT_LINK_1min(0, "1min", 60, "NONE"),
	AT_LUO_DIST_1min(1, "1min", 60, "NONE"),
	AT_VPN_HH_SrcIP_5min(20, "5min", 300, "NONE"),
	AT_ROUTER_AGG_5MIN_5min(15, "5min", 300, "NONE"),
	AT_LINK_MAT_5MIN_5min(4, "5min", 300, "NONE"),
	AT_TOS_AGG_5MIN_5min(13, "5min", 300, "NONE"),
	AT_VPN_HH_DstIP_5min(21, "5min", 300, "NONE"),
	AT_VPN_AGG_5MIN_5min(14, "5min", 300, "NONE"),;
	int id;

	
	public int getId() {
		return id;
	}
	

	/**
	 * Only the id stays on the constant; the window settings are kept in the map alone.
	 */
	ExportableCube(int id, String windowLabel, int windowSeconds, String fillPolicy) {
		this.id = id;
		ExportableCubeMap.put(id, new CubeProperty(windowLabel, windowSeconds, fillPolicy));
	}
}
