/*
 * Lists the cubes that can be exported. Each constant carries a numeric cube id, an aggregation
 * label, a time value and a direction string. Building a constant stores its id and registers a
 * CubeProperty made from the other three values in ExportableCubeMap under that id. This happens
 * in the constructors, so the registration runs once, in declaration order, when the enum class is
 * initialised. ExportableCubeMap therefore holds these entries only after ExportableCube has been
 * loaded. Many ids repeat across constants, one per aggregation label, so the map receives the
 * same key several times.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.cube.CubeProperty;
import com.welmerix.mapred.common.cube.ExportableCubeMap;

/**
 * getId is the only accessor; the label, time and direction are kept only in the CubeProperty put
 * into ExportableCubeMap, not on the constant.
 */
public enum ExportableCube {

	/**
	 * The 1wAggr group pairs each cube id with time 604800, which is 7 times the 86400 used by the
	 * 1dAggr group. The same ids return in the 1dAggr, 1hAggr and 1mAggr groups below.
	 */
	CPTInPrspBCBPInt_1wAggr(60,"1wAggr",604800,"IN_DIR"),

	CPTInIFASPath_1wAggr(142,"1wAggr",604800,"NONE"),

	AggregatedDummyTable_1wAggr(92,"1wAggr",604800,"NONE"),

	CPTInIntPtoP_1wAggr(70,"1wAggr",604800,"IN_DIR"),

	CPTInIFBCBPInt_1wAggr(134,"1wAggr",604800,"IN_DIR"),

	/**
	 * Direction is one of three strings, IN_DIR, OUT_DIR or NONE, passed unchanged to
	 * CubeProperty. Constants that share an id keep the same direction in every group; for
	 * example, 71 is OUT_DIR throughout.
	 */
	CPTEgIntPtoP_1wAggr(71,"1wAggr",604800,"OUT_DIR"),

	CPTInASPath_1wAggr(57,"1wAggr",604800,"NONE"),

	CPTEgIFBCBPInt_1wAggr(135,"1wAggr",604800,"OUT_DIR"),

	CPTEgBCBPInt_1wAggr(55,"1wAggr",604800,"OUT_DIR"),

	CPTIFRecInt_1wAggr(137,"1wAggr",604800,"OUT_DIR"),

	CPTInBCBPInt_1wAggr(36,"1wAggr",604800,"IN_DIR"),

	CPTEgIFASPath_1wAggr(143,"1wAggr",604800,"NONE"),

	CPTEgPrspBCBPInt_1wAggr(61,"1wAggr",604800,"OUT_DIR"),

	CPTSenInt_1wAggr(34,"1wAggr",604800,"IN_DIR"),

	CPTIFSenInt_1wAggr(136,"1wAggr",604800,"IN_DIR"),

	CPTRecInt_1wAggr(54,"1wAggr",604800,"OUT_DIR"),

	CPTEgASPath_1wAggr(59,"1wAggr",604800,"NONE"),

	/**
	 * These standalone cubes each use their own label. 300 is the smallest time value in the list,
	 * and 3600 is 12 times it.
	 */
	UserSession_SLA_5min(25,"SLA_5min",300,"NONE"),

	DummyCube_INSTATIME_60min(95,"INSTATIME_60min",3600,"NONE"),

	ReportTurnAround_SLA_60min(27,"SLA_60min",3600,"NONE"),

	ReportDownloads_SLA_60min(26,"SLA_60min",3600,"NONE"),

	/**
	 * Same ids, labels and directions as the 1wAggr group, but with time 86400. If
	 * ExportableCubeMap.put keeps the last value for a key, these entries replace the 1wAggr ones
	 * and are in turn replaced by the later groups.
	 */
	CPTInPrspBCBPInt_1dAggr(60,"1dAggr",86400,"IN_DIR"),

	CPTInIFASPath_1dAggr(142,"1dAggr",86400,"NONE"),

	AggregatedDummyTable_1dAggr(92,"1dAggr",86400,"NONE"),

	CPTInIntPtoP_1dAggr(70,"1dAggr",86400,"IN_DIR"),

	CPTInIFBCBPInt_1dAggr(134,"1dAggr",86400,"IN_DIR"),

	CPTEgIntPtoP_1dAggr(71,"1dAggr",86400,"OUT_DIR"),

	CPTInASPath_1dAggr(57,"1dAggr",86400,"NONE"),

	CPTEgIFBCBPInt_1dAggr(135,"1dAggr",86400,"OUT_DIR"),

	CPTEgBCBPInt_1dAggr(55,"1dAggr",86400,"OUT_DIR"),

	CPTIFRecInt_1dAggr(137,"1dAggr",86400,"OUT_DIR"),

	CPTInBCBPInt_1dAggr(36,"1dAggr",86400,"IN_DIR"),

	CPTEgIFASPath_1dAggr(143,"1dAggr",86400,"NONE"),

	CPTEgPrspBCBPInt_1dAggr(61,"1dAggr",86400,"OUT_DIR"),

	CPTSenInt_1dAggr(34,"1dAggr",86400,"IN_DIR"),

	CPTIFSenInt_1dAggr(136,"1dAggr",86400,"IN_DIR"),

	CPTRecInt_1dAggr(54,"1dAggr",86400,"OUT_DIR"),

	CPTEgASPath_1dAggr(59,"1dAggr",86400,"NONE"),

	/**
	 * The 1hAggr group uses time 3600, which is 86400 divided by 24. Unlike the other three
	 * aggregation groups it has no AggregatedDummyTable constant, so id 92 is registered only by
	 * the 1wAggr, 1dAggr and 1mAggr groups.
	 */
	CPTInPrspBCBPInt_1hAggr(60,"1hAggr",3600,"IN_DIR"),

	CPTInIFASPath_1hAggr(142,"1hAggr",3600,"NONE"),

	CPTInIntPtoP_1hAggr(70,"1hAggr",3600,"IN_DIR"),

	CPTInIFBCBPInt_1hAggr(134,"1hAggr",3600,"IN_DIR"),

	CPTEgIntPtoP_1hAggr(71,"1hAggr",3600,"OUT_DIR"),

	CPTInASPath_1hAggr(57,"1hAggr",3600,"NONE"),

	CPTEgIFBCBPInt_1hAggr(135,"1hAggr",3600,"OUT_DIR"),

	CPTEgBCBPInt_1hAggr(55,"1hAggr",3600,"OUT_DIR"),

	CPTIFRecInt_1hAggr(137,"1hAggr",3600,"OUT_DIR"),

	CPTInBCBPInt_1hAggr(36,"1hAggr",3600,"IN_DIR"),

	CPTEgIFASPath_1hAggr(143,"1hAggr",3600,"NONE"),

	CPTEgPrspBCBPInt_1hAggr(61,"1hAggr",3600,"OUT_DIR"),

	CPTSenInt_1hAggr(34,"1hAggr",3600,"IN_DIR"),

	CPTIFSenInt_1hAggr(136,"1hAggr",3600,"IN_DIR"),

	CPTRecInt_1hAggr(54,"1hAggr",3600,"OUT_DIR"),

	CPTEgASPath_1hAggr(59,"1hAggr",3600,"NONE"),

	ModuleAccessStats_MODULE_60min(33,"MODULE_60min",3600,"NONE"),

	BlackAsList_1d(29,"1d",86400,"NONE"),

	/**
	 * The NPENTITY_60min constants all use time 3600. Each id in this group appears only once in
	 * the enum, so its registration is never followed by another put for the same key.
	 */
	searchIngressProsCube_NPENTITY_60min(78,"NPENTITY_60min",3600,"IN_DIR"),

	searchPrefixEgressProsCube_NPENTITY_60min(87,"NPENTITY_60min",3600,"OUT_DIR"),

	SearchPRI_InteractionIngress_NPENTITY_60min(88,"NPENTITY_60min",3600,"IN_DIR"),

	SearchPRI_InteractionEgress_NPENTITY_60min(89,"NPENTITY_60min",3600,"OUT_DIR"),

	searchPopRouterEgress_NPENTITY_60min(73,"NPENTITY_60min",3600,"OUT_DIR"),

	CPTEgCsLanding_NPENTITY_60min(103,"NPENTITY_60min",3600,"OUT_DIR"),

	CPTEgRtrPop_NPENTITY_60min(119,"NPENTITY_60min",3600,"OUT_DIR"),

	searchEgressCustCube_NPENTITY_60min(77,"NPENTITY_60min",3600,"OUT_DIR"),

	CPTInPrPorts_NPENTITY_60min(112,"NPENTITY_60min",3600,"IN_DIR"),

	CPTEgPrPorts_NPENTITY_60min(111,"NPENTITY_60min",3600,"OUT_DIR"),

	DstAS_NPENTITY_60min(17,"NPENTITY_60min",3600,"OUT_DIR"),

	CPTInRtrPop_NPENTITY_60min(118,"NPENTITY_60min",3600,"IN_DIR"),

	CPTEgPopRtrInt_NPENTITY_60min(144,"NPENTITY_60min",3600,"OUT_DIR"),

	CPTInIFPorts_NPENTITY_60min(132,"NPENTITY_60min",3600,"IN_DIR"),

	CPTInPrspLanding_NPENTITY_60min(108,"NPENTITY_60min",3600,"IN_DIR"),

	searchIngressEntityCube_NPENTITY_60min(80,"NPENTITY_60min",3600,"IN_DIR"),

	CPTInNeighbour_NPENTITY_60min(114,"NPENTITY_60min",3600,"IN_DIR"),

	CPTEgPrsInPop_NPENTITY_60min(117,"NPENTITY_60min",3600,"OUT_DIR"),

	searchPrefixEgressCustCube_NPENTITY_60min(83,"NPENTITY_60min",3600,"OUT_DIR"),

	CPTEgPrLanding_NPENTITY_60min(107,"NPENTITY_60min",3600,"OUT_DIR"),

	CPTEgIFPorts_NPENTITY_60min(133,"NPENTITY_60min",3600,"OUT_DIR"),

	searchIngressCustCube_NPENTITY_60min(76,"NPENTITY_60min",3600,"IN_DIR"),

	CPTEgPrspLanding_NPENTITY_60min(109,"NPENTITY_60min",3600,"OUT_DIR"),

	EgressProspectReachCube_NPENTITY_60min(97,"NPENTITY_60min",3600,"OUT_DIR"),

	CPTInCsPorts_NPENTITY_60min(104,"NPENTITY_60min",3600,"IN_DIR"),

	IngressProspectReachCube_NPENTITY_60min(96,"NPENTITY_60min",3600,"IN_DIR"),

	CPTInPrsPorts_NPENTITY_60min(113,"NPENTITY_60min",3600,"IN_DIR"),

	searchPrefixIngressCustCube_NPENTITY_60min(82,"NPENTITY_60min",3600,"IN_DIR"),

	searchEgressEntityCube_NPENTITY_60min(81,"NPENTITY_60min",3600,"OUT_DIR"),

	searchEgressProsCube_NPENTITY_60min(79,"NPENTITY_60min",3600,"OUT_DIR"),

	CPTInPopRtrInt_NPENTITY_60min(145,"NPENTITY_60min",3600,"IN_DIR"),

	CPTEgPrsPorts_NPENTITY_60min(110,"NPENTITY_60min",3600,"OUT_DIR"),

	searchPrefixEgressPeerCube_NPENTITY_60min(85,"NPENTITY_60min",3600,"OUT_DIR"),

	SrcAS_NPENTITY_60min(16,"NPENTITY_60min",3600,"IN_DIR"),

	CPTEgIFLdg_NPENTITY_60min(130,"NPENTITY_60min",3600,"OUT_DIR"),

	IngressStats_NPENTITY_60min(10,"NPENTITY_60min",3600,"NONE"),

	CPTEgNeighbour_NPENTITY_60min(115,"NPENTITY_60min",3600,"OUT_DIR"),

	searchIngressPeerCube_NPENTITY_60min(74,"NPENTITY_60min",3600,"IN_DIR"),

	CPTInPrsEgPop_NPENTITY_60min(116,"NPENTITY_60min",3600,"IN_DIR"),

	CPTInPrLanding_NPENTITY_60min(106,"NPENTITY_60min",3600,"IN_DIR"),

	searchPopRouterIngress_NPENTITY_60min(72,"NPENTITY_60min",3600,"IN_DIR"),

	CPTInCsLanding_NPENTITY_60min(102,"NPENTITY_60min",3600,"IN_DIR"),

	EgressStats_NPENTITY_60min(11,"NPENTITY_60min",3600,"NONE"),

	LoggingStats_NPENTITY_60min(32,"NPENTITY_60min",3600,"NONE"),

	searchPrefixIngressPeerCube_NPENTITY_60min(84,"NPENTITY_60min",3600,"IN_DIR"),

	searchEgressPeerCube_NPENTITY_60min(75,"NPENTITY_60min",3600,"OUT_DIR"),

	CPTInIFLdg_NPENTITY_60min(131,"NPENTITY_60min",3600,"IN_DIR"),

	CPTEgCsPorts_NPENTITY_60min(105,"NPENTITY_60min",3600,"OUT_DIR"),

	searchPrefixIngressProsCube_NPENTITY_60min(86,"NPENTITY_60min",3600,"IN_DIR"),

	/**
	 * The 1mAggr group repeats the 1dAggr ids and directions and also passes 86400, so for these
	 * ids the two groups differ only in the label. Being declared last among the aggregation
	 * groups, its constants are constructed after theirs.
	 */
	CPTInPrspBCBPInt_1mAggr(60,"1mAggr",86400,"IN_DIR"),

	CPTInIFASPath_1mAggr(142,"1mAggr",86400,"NONE"),

	AggregatedDummyTable_1mAggr(92,"1mAggr",86400,"NONE"),

	CPTInIntPtoP_1mAggr(70,"1mAggr",86400,"IN_DIR"),

	CPTInIFBCBPInt_1mAggr(134,"1mAggr",86400,"IN_DIR"),

	CPTEgIntPtoP_1mAggr(71,"1mAggr",86400,"OUT_DIR"),

	CPTInASPath_1mAggr(57,"1mAggr",86400,"NONE"),

	CPTEgIFBCBPInt_1mAggr(135,"1mAggr",86400,"OUT_DIR"),

	CPTEgBCBPInt_1mAggr(55,"1mAggr",86400,"OUT_DIR"),

	CPTIFRecInt_1mAggr(137,"1mAggr",86400,"OUT_DIR"),

	CPTInBCBPInt_1mAggr(36,"1mAggr",86400,"IN_DIR"),

	CPTEgIFASPath_1mAggr(143,"1mAggr",86400,"NONE"),

	CPTEgPrspBCBPInt_1mAggr(61,"1mAggr",86400,"OUT_DIR"),

	CPTSenInt_1mAggr(34,"1mAggr",86400,"IN_DIR"),

	CPTIFSenInt_1mAggr(136,"1mAggr",86400,"IN_DIR"),

	CPTRecInt_1mAggr(54,"1mAggr",86400,"OUT_DIR"),

	CPTEgASPath_1mAggr(59,"1mAggr",86400,"NONE"),

	/**
	 * The flexParserAggr constants share one label and time 86400; each has its own id and
	 * direction NONE.
	 */
	UserEntityInfo_flexParserAggr(128,"flexParserAggr",86400,"NONE"),

	EntityInfo_flexParserAggr(126,"flexParserAggr",86400,"NONE"),

	UserInfo_flexParserAggr(124,"flexParserAggr",86400,"NONE"),

	UserModuleInfo_flexParserAggr(125,"flexParserAggr",86400,"NONE"),

	QuickLinkInfo_flexParserAggr(127,"flexParserAggr",86400,"NONE"),

	ExportCSVInfo_flexParserAggr(129,"flexParserAggr",86400,"NONE");

	
	/**
	 * Set once in the constructor and returned by getId; it is also the key of this constant's
	 * ExportableCubeMap entry, which several constants can share.
	 */
	int id;
	public int getId() {
		return id;
	}


	// Registers the cube's properties in the shared map under its id.
	ExportableCube(int cubeId,String aggr,int time,String direction)
	{
    	   // Stored on the constant so getId can return it; the other three arguments are not kept
    	   // as fields.
    	   this.id = cubeId;
    	   // A new CubeProperty is built for every constant, even when an earlier constant already
    	   // registered the same id. Enum constructors run during class initialisation, so this
    	   // put completes before any code can use a constant.
    	   ExportableCubeMap.put(this.id,new CubeProperty(aggr, time, direction));
	}

}
