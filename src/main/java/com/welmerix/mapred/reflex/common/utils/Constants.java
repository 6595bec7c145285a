/*
 * Shared constants: the fixed locations of the router, AS-list, gleaning, MPLS and NRIP mapping
 * and IB files, the integer codes 0 to 2 for Bucketing, Hashing and Prorating, and the labels for
 * an unknown pop or region.
 */
package com.welmerix.mapred.reflex.common.utils;

/**
 * This class contains the paths of IB and Dimension files
 */
public class Constants {

	/**
	 * Paths are absolute and compiled in, so moving any of these files requires changing the value
	 * here.
	 */
	public static final String router_to_id_path = "/data/_BizreflexCubes/RouterNameToID/routertoidmap";

	public static final String gleaning_path = "/data/_BizreflexCubes/Gleaning/gleaning";

	public static final String white_as_path = "/data/_BizreflexCubes/WhiteAsList/whiteaslist";

	public static final String black_as_input_path = "/data/_BizreflexCubes/BlackAsList/blackaslist";

	// MPLS
	public static final String vpnIdPath = "/data/_NetreflexMplscubes/VpnIdToName/vpnidtonamemap";

	/**
	 * MPLS entries all sit under the _NetreflexMplscubes directory. The router and CoS maps exist
	 * in both the MPLS and NRIP directories under the same file names, so the right constant must
	 * be chosen per product.
	 */
	public static final String popIdMapPath_mpls = "/data/_NetreflexMplscubes/PopIdToName/popidtonamemap";

	public static final String regionIdMapPath_mpls = "/data/_NetreflexMplscubes/RegionIdToName/regionidtonamemap";

	public static final String regionIbPath_mpls = "/data/_NetreflexMplscubes/RegionIb/regionib";

	public static final String mplsRouterIdPath = "/data/_NetreflexMplscubes/RouterNameToID/routertoidmap";

	public static final String monitoredLinkPath = "/data/_NetreflexMplscubes/MonitoredLinkData/monitoredlinkrule";

	public static final String mpls_cos_id_path = "/data/_NetreflexMplscubes/CosNameToID/costoidmap";

	public static final String mpls_bit_miles_path = "/data/_NetreflexMplscubes/BitMilesIb/bitmilesib";

	// NRIP

	public static final String nrip_router_id_path = "/data/_NetreflexCubes/RouterNameToID/routertoidmap";

	public static final String nrip_cos_id_path = "/data/_NetreflexCubes/CosNameToID/costoidmap";

	public static final String nrip_dhcp_id_path = "/data/_NetreflexCubes/DscpNameToID/dscptoidmap";

	/**
	 * Bucketing, Hashing and Prorating take the distinct values 0, 1 and 2, so they can be stored
	 * and compared as plain ints.
	 */
	public static final int Bucketing = 0;

	public static final int Hashing = 1;

	public static final int Prorating = 2;

	public static final String unknownPop = "unknown pop";

	public static final String unknownRegion = "unknown region";

}
