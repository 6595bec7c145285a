/*
 * Defines the fixed set of cubes, each pairing an integer id with a Cube built from a dimension
 * class and a measure class. When the enum is first initialized, every constant is constructed in
 * declaration order. Each constructor writes its cube into CubeMap and its ordinal into
 * CubeIdOrdinalMap under its id, so both shared maps are filled as a side effect of loading this
 * type. Callers can go from a constant to its cube or id through getCube and getId, or from a bare
 * id to the cube or the constant's position through the two maps. In the listed constants every id
 * equals the declaration position, 0 through 157, so the ordinal map currently maps each id to
 * itself.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.cube.Cube;
import com.welmerix.mapred.common.cube.CubeBase;
import com.welmerix.mapred.common.cube.CubeIdOrdinalMap;
import com.welmerix.mapred.common.cube.CubeMap;

/**
 * Because each written id matches its declaration position, CubeName.values()[id] returns the
 * constant for that id. For example, values()[28] is SibData. That lookup holds only while the ids
 * stay in step with the order of the constants below.
 */
public enum CubeName {

	
	/**
	 * Each constant passes its id first and a newly built Cube second. Ids start at 0 here and
	 * rise by one per line, which keeps id and ordinal equal. Inserting a constant in the middle
	 * would shift every later ordinal while the written ids stay put. The ordinal map would then
	 * stop being an identity, and values()[id] would return the wrong constant.
	 */
	G_15tuple_IN(0, new Cube(G_15tuple_INDimension.class, G_15tuple_INMeasure.class)),
	G_15tuple_OUT(1, new Cube(G_15tuple_OUTDimension.class, G_15tuple_OUTMeasure.class)),
	AT_A2N2N(2, new Cube(AT_A2N2NDimension.class, AT_A2N2NMeasure.class)),
	AT_N2N(3, new Cube(AT_N2NDimension.class, AT_N2NMeasure.class)),
	AT_N2N2A(4, new Cube(AT_N2N2ADimension.class, AT_N2N2AMeasure.class)),
	/**
	 * Cube is given a pair of Class literals, not instances, so what happens with the dimension
	 * and measure types is decided inside Cube. Each constant pairs the two classes that carry its
	 * own name as a prefix.
	 */
	GLEANING(5, new Cube(GLEANINGDimension.class, GLEANINGMeasure.class)),
	DstApp(6, new Cube(DstAppDimension.class, DstAppMeasure.class)),
	SrcApp(7, new Cube(SrcAppDimension.class, SrcAppMeasure.class)),
	AT_CIncoming(8, new Cube(AT_CIncomingDimension.class, AT_CIncomingMeasure.class)),
	AT_COutgoing(9, new Cube(AT_COutgoingDimension.class, AT_COutgoingMeasure.class)),
	IngressStats(10, new Cube(IngressStatsDimension.class, IngressStatsMeasure.class)),
	EgressStats(11, new Cube(EgressStatsDimension.class, EgressStatsMeasure.class)),
	SrcPrefix(12, new Cube(SrcPrefixDimension.class, SrcPrefixMeasure.class)),
	DstPrefix(13, new Cube(DstPrefixDimension.class, DstPrefixMeasure.class)),
	SRCAS_ALL(14, new Cube(SRCAS_ALLDimension.class, SRCAS_ALLMeasure.class)),
	DSTAS_ALL(15, new Cube(DSTAS_ALLDimension.class, DSTAS_ALLMeasure.class)),
	SrcAS(16, new Cube(SrcASDimension.class, SrcASMeasure.class)),
	DstAS(17, new Cube(DstASDimension.class, DstASMeasure.class)),
	SrcSortAS(18, new Cube(SrcSortASDimension.class, SrcSortASMeasure.class)),
	DstSortAS(19, new Cube(DstSortASDimension.class, DstSortASMeasure.class)),
	Roll_Up(20, new Cube(Roll_UpDimension.class, Roll_UpMeasure.class)),
	PotentialList(21, new Cube(PotentialListDimension.class, PotentialListMeasure.class)),
	Master(22, new Cube(MasterDimension.class, MasterMeasure.class)),
	IngressProspectPercentile(23, new Cube(IngressProspectPercentileDimension.class, IngressProspectPercentileMeasure.class)),
	EgressProspectPercentile(24, new Cube(EgressProspectPercentileDimension.class, EgressProspectPercentileMeasure.class)),
	UserSession(25, new Cube(UserSessionDimension.class, UserSessionMeasure.class)),
	ReportDownloads(26, new Cube(ReportDownloadsDimension.class, ReportDownloadsMeasure.class)),
	ReportTurnAround(27, new Cube(ReportTurnAroundDimension.class, ReportTurnAroundMeasure.class)),
	/**
	 * Worked example: SibData is the 29th constant, so ordinal() is 28, matching its id of 28. Its
	 * constructor puts 28 → its cube into CubeMap and 28 → 28 into CubeIdOrdinalMap.
	 */
	SibData(28, new Cube(SibDataDimension.class, SibDataMeasure.class)),
	BlackAsList(29, new Cube(BlackAsListDimension.class, BlackAsListMeasure.class)),
	BlackAsListIntermediate(30, new Cube(BlackAsListIntermediateDimension.class, BlackAsListIntermediateMeasure.class)),
	LoggingStats_temp(31, new Cube(LoggingStats_tempDimension.class, LoggingStats_tempMeasure.class)),
	LoggingStats(32, new Cube(LoggingStatsDimension.class, LoggingStatsMeasure.class)),
	ModuleAccessStats(33, new Cube(ModuleAccessStatsDimension.class, ModuleAccessStatsMeasure.class)),
	CPTSenInt(34, new Cube(CPTSenIntDimension.class, CPTSenIntMeasure.class)),
	CPTInCPIntRptCube(35, new Cube(CPTInCPIntRptCubeDimension.class, CPTInCPIntRptCubeMeasure.class)),
	CPTInBCBPInt(36, new Cube(CPTInBCBPIntDimension.class, CPTInBCBPIntMeasure.class)),
	IngressCustLandingCube(37, new Cube(IngressCustLandingCubeDimension.class, IngressCustLandingCubeMeasure.class)),
	IngressCust95PCube(38, new Cube(IngressCust95PCubeDimension.class, IngressCust95PCubeMeasure.class)),
	EgressCustLandingCube(39, new Cube(EgressCustLandingCubeDimension.class, EgressCustLandingCubeMeasure.class)),
	EgressCust95PCube(40, new Cube(EgressCust95PCubeDimension.class, EgressCust95PCubeMeasure.class)),
	IngressPeerLandingCube(41, new Cube(IngressPeerLandingCubeDimension.class, IngressPeerLandingCubeMeasure.class)),
	IngressPeer95PCube(42, new Cube(IngressPeer95PCubeDimension.class, IngressPeer95PCubeMeasure.class)),
	EgressPeerLandingCube(43, new Cube(EgressPeerLandingCubeDimension.class, EgressPeerLandingCubeMeasure.class)),
	EgressPeer95PCube(44, new Cube(EgressPeer95PCubeDimension.class, EgressPeer95PCubeMeasure.class)),
	IngressCustPortsCube(45, new Cube(IngressCustPortsCubeDimension.class, IngressCustPortsCubeMeasure.class)),
	EgressCustPortsCube(46, new Cube(EgressCustPortsCubeDimension.class, EgressCustPortsCubeMeasure.class)),
	IngressPeerPortsCube(47, new Cube(IngressPeerPortsCubeDimension.class, IngressPeerPortsCubeMeasure.class)),
	EgressPeerPortsCube(48, new Cube(EgressPeerPortsCubeDimension.class, EgressPeerPortsCubeMeasure.class)),
	IngressPros95PCube(49, new Cube(IngressPros95PCubeDimension.class, IngressPros95PCubeMeasure.class)),
	EgressPros95PCube(50, new Cube(EgressPros95PCubeDimension.class, EgressPros95PCubeMeasure.class)),
	IngressProsPortsCube(51, new Cube(IngressProsPortsCubeDimension.class, IngressProsPortsCubeMeasure.class)),
	EgressProsPortsCube(52, new Cube(EgressProsPortsCubeDimension.class, EgressProsPortsCubeMeasure.class)),
	CPTEgCPIntRptCube(53, new Cube(CPTEgCPIntRptCubeDimension.class, CPTEgCPIntRptCubeMeasure.class)),
	CPTRecInt(54, new Cube(CPTRecIntDimension.class, CPTRecIntMeasure.class)),
	CPTEgBCBPInt(55, new Cube(CPTEgBCBPIntDimension.class, CPTEgBCBPIntMeasure.class)),
	IngressASPathCube_tmp(56, new Cube(IngressASPathCube_tmpDimension.class, IngressASPathCube_tmpMeasure.class)),
	CPTInASPath(57, new Cube(CPTInASPathDimension.class, CPTInASPathMeasure.class)),
	EgressASPathCube_tmp(58, new Cube(EgressASPathCube_tmpDimension.class, EgressASPathCube_tmpMeasure.class)),
	CPTEgASPath(59, new Cube(CPTEgASPathDimension.class, CPTEgASPathMeasure.class)),
	CPTInPrspBCBPInt(60, new Cube(CPTInPrspBCBPIntDimension.class, CPTInPrspBCBPIntMeasure.class)),
	CPTEgPrspBCBPInt(61, new Cube(CPTEgPrspBCBPIntDimension.class, CPTEgPrspBCBPIntMeasure.class)),
	IngressProsEgressPopCube(62, new Cube(IngressProsEgressPopCubeDimension.class, IngressProsEgressPopCubeMeasure.class)),
	EgressProsIngressPopCube(63, new Cube(EgressProsIngressPopCubeDimension.class, EgressProsIngressPopCubeMeasure.class)),
	TopInteractions_tmp(64, new Cube(TopInteractions_tmpDimension.class, TopInteractions_tmpMeasure.class)),
	TopInteractions(65, new Cube(TopInteractionsDimension.class, TopInteractionsMeasure.class)),
	IngressInteractionCube(66, new Cube(IngressInteractionCubeDimension.class, IngressInteractionCubeMeasure.class)),
	EgressInteractionCube(67, new Cube(EgressInteractionCubeDimension.class, EgressInteractionCubeMeasure.class)),
	GLEANING_SRC(68, new Cube(GLEANING_SRCDimension.class, GLEANING_SRCMeasure.class)),
	GLEANING_DST(69, new Cube(GLEANING_DSTDimension.class, GLEANING_DSTMeasure.class)),
	CPTInIntPtoP(70, new Cube(CPTInIntPtoPDimension.class, CPTInIntPtoPMeasure.class)),
	CPTEgIntPtoP(71, new Cube(CPTEgIntPtoPDimension.class, CPTEgIntPtoPMeasure.class)),
	searchPopRouterIngress(72, new Cube(searchPopRouterIngressDimension.class, searchPopRouterIngressMeasure.class)),
	searchPopRouterEgress(73, new Cube(searchPopRouterEgressDimension.class, searchPopRouterEgressMeasure.class)),
	searchIngressPeerCube(74, new Cube(searchIngressPeerCubeDimension.class, searchIngressPeerCubeMeasure.class)),
	searchEgressPeerCube(75, new Cube(searchEgressPeerCubeDimension.class, searchEgressPeerCubeMeasure.class)),
	searchIngressCustCube(76, new Cube(searchIngressCustCubeDimension.class, searchIngressCustCubeMeasure.class)),
	searchEgressCustCube(77, new Cube(searchEgressCustCubeDimension.class, searchEgressCustCubeMeasure.class)),
	searchIngressProsCube(78, new Cube(searchIngressProsCubeDimension.class, searchIngressProsCubeMeasure.class)),
	searchEgressProsCube(79, new Cube(searchEgressProsCubeDimension.class, searchEgressProsCubeMeasure.class)),
	searchIngressEntityCube(80, new Cube(searchIngressEntityCubeDimension.class, searchIngressEntityCubeMeasure.class)),
	searchEgressEntityCube(81, new Cube(searchEgressEntityCubeDimension.class, searchEgressEntityCubeMeasure.class)),
	searchPrefixIngressCustCube(82, new Cube(searchPrefixIngressCustCubeDimension.class, searchPrefixIngressCustCubeMeasure.class)),
	searchPrefixEgressCustCube(83, new Cube(searchPrefixEgressCustCubeDimension.class, searchPrefixEgressCustCubeMeasure.class)),
	searchPrefixIngressPeerCube(84, new Cube(searchPrefixIngressPeerCubeDimension.class, searchPrefixIngressPeerCubeMeasure.class)),
	searchPrefixEgressPeerCube(85, new Cube(searchPrefixEgressPeerCubeDimension.class, searchPrefixEgressPeerCubeMeasure.class)),
	searchPrefixIngressProsCube(86, new Cube(searchPrefixIngressProsCubeDimension.class, searchPrefixIngressProsCubeMeasure.class)),
	searchPrefixEgressProsCube(87, new Cube(searchPrefixEgressProsCubeDimension.class, searchPrefixEgressProsCubeMeasure.class)),
	SearchPRI_InteractionIngress(88, new Cube(SearchPRI_InteractionIngressDimension.class, SearchPRI_InteractionIngressMeasure.class)),
	SearchPRI_InteractionEgress(89, new Cube(SearchPRI_InteractionEgressDimension.class, SearchPRI_InteractionEgressMeasure.class)),
	EgressNeighbour5minCube(90, new Cube(EgressNeighbour5minCubeDimension.class, EgressNeighbour5minCubeMeasure.class)),
	IngressNeighbour5minCube(91, new Cube(IngressNeighbour5minCubeDimension.class, IngressNeighbour5minCubeMeasure.class)),
	AggregatedDummyTable(92, new Cube(AggregatedDummyTableDimension.class, AggregatedDummyTableMeasure.class)),
	CPReportsCube(93, new Cube(CPReportsCubeDimension.class, CPReportsCubeMeasure.class)),
	EgressCPReportsCube(94, new Cube(EgressCPReportsCubeDimension.class, EgressCPReportsCubeMeasure.class)),
	DummyCube(95, new Cube(DummyCubeDimension.class, DummyCubeMeasure.class)),
	IngressProspectReachCube(96, new Cube(IngressProspectReachCubeDimension.class, IngressProspectReachCubeMeasure.class)),
	EgressProspectReachCube(97, new Cube(EgressProspectReachCubeDimension.class, EgressProspectReachCubeMeasure.class)),
	IngressProspectLandingCube(98, new Cube(IngressProspectLandingCubeDimension.class, IngressProspectLandingCubeMeasure.class)),
	EgressProspectLandingCube(99, new Cube(EgressProspectLandingCubeDimension.class, EgressProspectLandingCubeMeasure.class)),
	/**
	 * GLEANING_SRC_IPV6 (100) is a separate constant from GLEANING_SRC (68). It has its own id,
	 * its own Cube instance and its own entries in both maps, and nothing here links the two.
	 */
	GLEANING_SRC_IPV6(100, new Cube(GLEANING_SRC_IPV6Dimension.class, GLEANING_SRC_IPV6Measure.class)),
	GLEANING_DST_IPV6(101, new Cube(GLEANING_DST_IPV6Dimension.class, GLEANING_DST_IPV6Measure.class)),
	CPTInCsLanding(102, new Cube(CPTInCsLandingDimension.class, CPTInCsLandingMeasure.class)),
	CPTEgCsLanding(103, new Cube(CPTEgCsLandingDimension.class, CPTEgCsLandingMeasure.class)),
	CPTInCsPorts(104, new Cube(CPTInCsPortsDimension.class, CPTInCsPortsMeasure.class)),
	CPTEgCsPorts(105, new Cube(CPTEgCsPortsDimension.class, CPTEgCsPortsMeasure.class)),
	CPTInPrLanding(106, new Cube(CPTInPrLandingDimension.class, CPTInPrLandingMeasure.class)),
	CPTEgPrLanding(107, new Cube(CPTEgPrLandingDimension.class, CPTEgPrLandingMeasure.class)),
	CPTInPrspLanding(108, new Cube(CPTInPrspLandingDimension.class, CPTInPrspLandingMeasure.class)),
	CPTEgPrspLanding(109, new Cube(CPTEgPrspLandingDimension.class, CPTEgPrspLandingMeasure.class)),
	CPTEgPrsPorts(110, new Cube(CPTEgPrsPortsDimension.class, CPTEgPrsPortsMeasure.class)),
	CPTEgPrPorts(111, new Cube(CPTEgPrPortsDimension.class, CPTEgPrPortsMeasure.class)),
	CPTInPrPorts(112, new Cube(CPTInPrPortsDimension.class, CPTInPrPortsMeasure.class)),
	CPTInPrsPorts(113, new Cube(CPTInPrsPortsDimension.class, CPTInPrsPortsMeasure.class)),
	CPTInNeighbour(114, new Cube(CPTInNeighbourDimension.class, CPTInNeighbourMeasure.class)),
	CPTEgNeighbour(115, new Cube(CPTEgNeighbourDimension.class, CPTEgNeighbourMeasure.class)),
	CPTInPrsEgPop(116, new Cube(CPTInPrsEgPopDimension.class, CPTInPrsEgPopMeasure.class)),
	CPTEgPrsInPop(117, new Cube(CPTEgPrsInPopDimension.class, CPTEgPrsInPopMeasure.class)),
	CPTInRtrPop(118, new Cube(CPTInRtrPopDimension.class, CPTInRtrPopMeasure.class)),
	CPTEgRtrPop(119, new Cube(CPTEgRtrPopDimension.class, CPTEgRtrPopMeasure.class)),
	SRCAS_ALL_V6(120, new Cube(SRCAS_ALL_V6Dimension.class, SRCAS_ALL_V6Measure.class)),
	DSTAS_ALL_V6(121, new Cube(DSTAS_ALL_V6Dimension.class, DSTAS_ALL_V6Measure.class)),
	SnmpRouterInterfaceCube(122, new Cube(SnmpRouterInterfaceCubeDimension.class, SnmpRouterInterfaceCubeMeasure.class)),
	SnmpRouterCube(123, new Cube(SnmpRouterCubeDimension.class, SnmpRouterCubeMeasure.class)),
	UserInfo(124, new Cube(UserInfoDimension.class, UserInfoMeasure.class)),
	UserModuleInfo(125, new Cube(UserModuleInfoDimension.class, UserModuleInfoMeasure.class)),
	EntityInfo(126, new Cube(EntityInfoDimension.class, EntityInfoMeasure.class)),
	QuickLinkInfo(127, new Cube(QuickLinkInfoDimension.class, QuickLinkInfoMeasure.class)),
	UserEntityInfo(128, new Cube(UserEntityInfoDimension.class, UserEntityInfoMeasure.class)),
	ExportCSVInfo(129, new Cube(ExportCSVInfoDimension.class, ExportCSVInfoMeasure.class)),
	CPTEgIFLdg(130, new Cube(CPTEgIFLdgDimension.class, CPTEgIFLdgMeasure.class)),
	CPTInIFLdg(131, new Cube(CPTInIFLdgDimension.class, CPTInIFLdgMeasure.class)),
	CPTInIFPorts(132, new Cube(CPTInIFPortsDimension.class, CPTInIFPortsMeasure.class)),
	CPTEgIFPorts(133, new Cube(CPTEgIFPortsDimension.class, CPTEgIFPortsMeasure.class)),
	CPTInIFBCBPInt(134, new Cube(CPTInIFBCBPIntDimension.class, CPTInIFBCBPIntMeasure.class)),
	CPTEgIFBCBPInt(135, new Cube(CPTEgIFBCBPIntDimension.class, CPTEgIFBCBPIntMeasure.class)),
	CPTIFSenInt(136, new Cube(CPTIFSenIntDimension.class, CPTIFSenIntMeasure.class)),
	CPTIFRecInt(137, new Cube(CPTIFRecIntDimension.class, CPTIFRecIntMeasure.class)),
	/**
	 * IngressInteractionCube_new (138) likewise stands apart from IngressInteractionCube (66).
	 * Both are constructed and both register, so lookups by 66 and by 138 return different cube
	 * objects.
	 */
	IngressInteractionCube_new(138, new Cube(IngressInteractionCube_newDimension.class, IngressInteractionCube_newMeasure.class)),
	EgressInteractionCube_new(139, new Cube(EgressInteractionCube_newDimension.class, EgressInteractionCube_newMeasure.class)),
	IngressASPathCubeIF_tmp(140, new Cube(IngressASPathCubeIF_tmpDimension.class, IngressASPathCubeIF_tmpMeasure.class)),
	EgressASPathCubeIF_tmp(141, new Cube(EgressASPathCubeIF_tmpDimension.class, EgressASPathCubeIF_tmpMeasure.class)),
	CPTInIFASPath(142, new Cube(CPTInIFASPathDimension.class, CPTInIFASPathMeasure.class)),
	CPTEgIFASPath(143, new Cube(CPTEgIFASPathDimension.class, CPTEgIFASPathMeasure.class)),
	CPTEgPopRtrInt(144, new Cube(CPTEgPopRtrIntDimension.class, CPTEgPopRtrIntMeasure.class)),
	CPTInPopRtrInt(145, new Cube(CPTInPopRtrIntDimension.class, CPTInPopRtrIntMeasure.class)),
	CPTSenInt_tmp(146, new Cube(CPTSenInt_tmpDimension.class, CPTSenInt_tmpMeasure.class)),
	CPTRecInt_tmp(147, new Cube(CPTRecInt_tmpDimension.class, CPTRecInt_tmpMeasure.class)),
	CPTIFSenInt_tmp(148, new Cube(CPTIFSenInt_tmpDimension.class, CPTIFSenInt_tmpMeasure.class)),
	CPTIFRecInt_tmp(149, new Cube(CPTIFRecInt_tmpDimension.class, CPTIFRecInt_tmpMeasure.class)),
	CPTInBCBPInt_tmp(150, new Cube(CPTInBCBPInt_tmpDimension.class, CPTInBCBPInt_tmpMeasure.class)),
	CPTEgBCBPInt_tmp(151, new Cube(CPTEgBCBPInt_tmpDimension.class, CPTEgBCBPInt_tmpMeasure.class)),
	CPTInIFBCBPInt_tmp(152, new Cube(CPTInIFBCBPInt_tmpDimension.class, CPTInIFBCBPInt_tmpMeasure.class)),
	CPTEgIFBCBPInt_tmp(153, new Cube(CPTEgIFBCBPInt_tmpDimension.class, CPTEgIFBCBPInt_tmpMeasure.class)),
	CPTInPrspBCBPInt_tmp(154, new Cube(CPTInPrspBCBPInt_tmpDimension.class, CPTInPrspBCBPInt_tmpMeasure.class)),
	CPTEgPrspBCBPInt_tmp(155, new Cube(CPTEgPrspBCBPInt_tmpDimension.class, CPTEgPrspBCBPInt_tmpMeasure.class)),
	CPTInIntPtoP_tmp(156, new Cube(CPTInIntPtoP_tmpDimension.class, CPTInIntPtoP_tmpMeasure.class)),
	/**
	 * The semicolon ends the constant list. A new constant appended after this one should take id
	 * 158, so that ids stay unique and equal to ordinals. Reusing an existing id would make its
	 * constructor put a second entry under the same key in both maps. Which cube then ends up
	 * under that key depends on how CubeMap handles a repeated key.
	 */
	CPTEgIntPtoP_tmp(157, new Cube(CPTEgIntPtoP_tmpDimension.class, CPTEgIntPtoP_tmpMeasure.class));

	/**
	 * Set once, in the constructor, to the cube created with this constant. The same object is
	 * what CubeMap holds under this constant's id, so state changed through either path is seen
	 * through both.
	 */
	CubeBase cube;

	/**
	 * Explicit numeric key used for both shared maps, separate from ordinal(). The two agree for
	 * every listed constant only because the ids were written in declaration order.
	 */
	int id;
	/**
	 * Returns the instance created in this constant's initializer. Repeated calls give back that
	 * same object rather than a new Cube each time.
	 */
	public CubeBase getCube() {
		return cube;
	}
	
	/**
	 * Returns the declared id, not ordinal(). This is the value to use as the key for CubeMap and
	 * CubeIdOrdinalMap, since that is what the constructor registered under.
	 */
	public int getId() {
		return id;
	}

	// Each constant registers its cube and ordinal under its id in the shared lookup maps.
	private CubeName(int cubeId, CubeBase cubeBase) {
		// Both fields are assigned before the map writes, so the object handed to CubeMap is
		// exactly the one getCube later returns.
		this.id = cubeId;
		this.cube = cubeBase;
		// This runs during class initialization of CubeName, once per constant in declaration
		// order, so the maps receive ids 0 through 157 in ascending order. No entry from this enum
		// exists in either map until the enum is first used. The maps live in other classes
		// because Java does not let an enum constructor read or write the enum's own non-constant
		// static fields.
		CubeMap.put(cubeId, this.cube);
		// ordinal() is already valid here, because the Enum base constructor records it before
		// this body runs. With ids equal to ordinals, every entry maps a key to itself. For
		// example, the last constant, CPTEgIntPtoP_tmp, puts 157 → 157.
		CubeIdOrdinalMap.put(cubeId, this.ordinal());
	}
}
