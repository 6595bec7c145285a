/*
 * Registers every cube of this job under a numeric id. Each constant builds a Cube from its
 * dimension and measure enum classes and, while the enum is being initialized, records it in
 * CubeMap by id and records the id's ordinal in CubeIdOrdinalMap. Both maps are therefore filled
 * as soon as anything first touches CubeName, such as a dimension's newDimensionSet reading getId.
 * ExportableCube registers window settings under ids that match these.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.cube;

import com.welmerix.mapred.common.cube.Cube;
import com.welmerix.mapred.common.cube.CubeBase;
import com.welmerix.mapred.common.cube.CubeIdOrdinalMap;
import com.welmerix.mapred.common.cube.CubeMap;

public enum CubeName {

	/**
	 * Ids run 0 to 26 in declaration order, so each id currently equals its ordinal; the ordinal
	 * map still records the pair separately, so ids need not follow the order.
	 */
	AT_LINK(0, new Cube<AT_LINKDimension, AT_LINKMeasure>(AT_LINKDimension.class, AT_LINKMeasure.class)),
	AT_LUO_DIST(1, new Cube<AT_LUO_DISTDimension, AT_LUO_DISTMeasure>(AT_LUO_DISTDimension.class, AT_LUO_DISTMeasure.class)),
	AT_TOS_5MIN(2, new Cube<AT_TOS_5MINDimension, AT_TOS_5MINMeasure>(AT_TOS_5MINDimension.class, AT_TOS_5MINMeasure.class)),
	AT_LINK_DIST_5MIN(3, new Cube<AT_LINK_DIST_5MINDimension, AT_LINK_DIST_5MINMeasure>(AT_LINK_DIST_5MINDimension.class, AT_LINK_DIST_5MINMeasure.class)),
	AT_LINK_MAT_5MIN(4, new Cube<AT_LINK_MAT_5MINDimension, AT_LINK_MAT_5MINMeasure>(AT_LINK_MAT_5MINDimension.class, AT_LINK_MAT_5MINMeasure.class)),
	AT_P2P_DIST_5MIN(5, new Cube<AT_P2P_DIST_5MINDimension, AT_P2P_DIST_5MINMeasure>(AT_P2P_DIST_5MINDimension.class, AT_P2P_DIST_5MINMeasure.class)),
	AT_TOS(6, new Cube<AT_TOSDimension, AT_TOSMeasure>(AT_TOSDimension.class, AT_TOSMeasure.class)),
	AT_LINK_DIST(7, new Cube<AT_LINK_DISTDimension, AT_LINK_DISTMeasure>(AT_LINK_DISTDimension.class, AT_LINK_DISTMeasure.class)),
	AT_LINK_MAT(8, new Cube<AT_LINK_MATDimension, AT_LINK_MATMeasure>(AT_LINK_MATDimension.class, AT_LINK_MATMeasure.class)),
	AT_P2P_DIST(9, new Cube<AT_P2P_DISTDimension, AT_P2P_DISTMeasure>(AT_P2P_DISTDimension.class, AT_P2P_DISTMeasure.class)),
	AT_TOS_PEAK(10, new Cube<AT_TOS_PEAKDimension, AT_TOS_PEAKMeasure>(AT_TOS_PEAKDimension.class, AT_TOS_PEAKMeasure.class)),
	AT_VPN_PEAK(11, new Cube<AT_VPN_PEAKDimension, AT_VPN_PEAKMeasure>(AT_VPN_PEAKDimension.class, AT_VPN_PEAKMeasure.class)),
	AT_ROUTER_PEAK(12, new Cube<AT_ROUTER_PEAKDimension, AT_ROUTER_PEAKMeasure>(AT_ROUTER_PEAKDimension.class, AT_ROUTER_PEAKMeasure.class)),
	AT_TOS_AGG_5MIN(13, new Cube<AT_TOS_AGG_5MINDimension, AT_TOS_AGG_5MINMeasure>(AT_TOS_AGG_5MINDimension.class, AT_TOS_AGG_5MINMeasure.class)),
	AT_VPN_AGG_5MIN(14, new Cube<AT_VPN_AGG_5MINDimension, AT_VPN_AGG_5MINMeasure>(AT_VPN_AGG_5MINDimension.class, AT_VPN_AGG_5MINMeasure.class)),
	AT_ROUTER_AGG_5MIN(15, new Cube<AT_ROUTER_AGG_5MINDimension, AT_ROUTER_AGG_5MINMeasure>(AT_ROUTER_AGG_5MINDimension.class, AT_ROUTER_AGG_5MINMeasure.class)),
	LoggingStats_temp(16, new Cube<LoggingStats_tempDimension, LoggingStats_tempMeasure>(LoggingStats_tempDimension.class, LoggingStats_tempMeasure.class)),
	LoggingStats(17, new Cube<LoggingStatsDimension, LoggingStatsMeasure>(LoggingStatsDimension.class, LoggingStatsMeasure.class)),
	RouterIntfLoggingStats(18, new Cube<RouterIntfLoggingStatsDimension, RouterIntfLoggingStatsMeasure>(RouterIntfLoggingStatsDimension.class, RouterIntfLoggingStatsMeasure.class)),
	AT_TOS_REPORT(19, new Cube<AT_TOS_REPORTDimension, AT_TOS_REPORTMeasure>(AT_TOS_REPORTDimension.class, AT_TOS_REPORTMeasure.class)),	
	AT_VPN_HH_SrcIP(20, new Cube<AT_VPN_HH_SrcIPDimension, AT_VPN_HH_SrcIPMeasure>(AT_VPN_HH_SrcIPDimension.class, AT_VPN_HH_SrcIPMeasure.class)),
	AT_VPN_HH_DstIP(21, new Cube<AT_VPN_HH_DstIPDimension, AT_VPN_HH_DstIPMeasure>(AT_VPN_HH_DstIPDimension.class, AT_VPN_HH_DstIPMeasure.class)),
	AT_R2R_P2P_Region(22, new Cube<AT_R2R_P2P_RegionDimension, AT_R2R_P2P_RegionMeasure>(AT_R2R_P2P_RegionDimension.class, AT_R2R_P2P_RegionMeasure.class)),
	AT_VPN_Ingress(23, new Cube<AT_VPN_IngressDimension, AT_VPN_IngressMeasure>(AT_VPN_IngressDimension.class, AT_VPN_IngressMeasure.class)),
	AT_VPN_Egress(24, new Cube<AT_VPN_EgressDimension, AT_VPN_EgressMeasure>(AT_VPN_EgressDimension.class, AT_VPN_EgressMeasure.class)),
	AT_R_P_Region(25, new Cube<AT_R_P_RegionDimension, AT_R_P_RegionMeasure>(AT_R_P_RegionDimension.class, AT_R_P_RegionMeasure.class)),
	VPN_TMP_LossyCounting_HH(26, new Cube<VPN_TMP_LossyCounting_HHDimension, VPN_TMP_LossyCounting_HHMeasure>(VPN_TMP_LossyCounting_HHDimension.class, VPN_TMP_LossyCounting_HHMeasure.class)); 

	/**
	 * Held as CubeBase, so callers of getCube see it without its dimension and measure type
	 * parameters.
	 */
	CubeBase cube;
	int id;

	public CubeBase getCube() {
		return cube;
	}

	public int getId() {
		return id;
	}

	/**
	 * Both registrations key on id, so two constants sharing an id would collide in those maps.
	 */
	CubeName(int id, CubeBase cube) {
		this.id = id;
		this.cube = cube;
		CubeMap.put(id, cube);
		// ordinal() is already valid inside an enum constructor, so the id-to-position pair can be
		// recorded here.
		CubeIdOrdinalMap.put(id, this.ordinal());
	}
}
