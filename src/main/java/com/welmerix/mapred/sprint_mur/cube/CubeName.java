/*
 * Lists the cubes, pairing each with an explicit numeric id and a Cube built from that cube's
 * dimension and measure enum classes. Building a constant also registers it: the constructor
 * stores the cube in CubeMap under its id and stores the id-to-ordinal pair in CubeIdOrdinalMap.
 * Because this happens inside the constructors, both registries are filled only when CubeName is
 * first initialized, for example when APN_URLDimension.newDimensionSet reads CubeName.APN_URL. Ids
 * are not ordinals: they match up to ALL_SUBCR and then skip values, and the second map keeps the
 * link between the two.
 */
package com.welmerix.mapred.sprint_mur.cube;

import com.welmerix.mapred.common.cube.Cube;
import com.welmerix.mapred.common.cube.CubeBase;
import com.welmerix.mapred.common.cube.CubeIdOrdinalMap;
import com.welmerix.mapred.common.cube.CubeMap;

public enum CubeName {
	
	/**
	 * SUBCR_IB is ordinal 0 with id 0; from here through ALL_SUBCR (ordinal 37, id 37) each id
	 * equals its ordinal.
	 */
	SUBCR_IB(0, new Cube<SUBCR_IBDimension, SUBCR_IBMeasure>(SUBCR_IBDimension.class, SUBCR_IBMeasure.class)),
	SUBCELL(1, new Cube<SUBCELLDimension, SUBCELLMeasure>(SUBCELLDimension.class, SUBCELLMeasure.class)),
	RAT_RNC_BASE(2, new Cube<RAT_RNC_BASEDimension, RAT_RNC_BASEMeasure>(RAT_RNC_BASEDimension.class, RAT_RNC_BASEMeasure.class)),
	RAT_RNC_WNG(3, new Cube<RAT_RNC_WNGDimension, RAT_RNC_WNGMeasure>(RAT_RNC_WNGDimension.class, RAT_RNC_WNGMeasure.class)),
	RAT_RNC(4, new Cube<RAT_RNCDimension, RAT_RNCMeasure>(RAT_RNCDimension.class, RAT_RNCMeasure.class)),
	RAT_DEV_URL(5, new Cube<RAT_DEV_URLDimension, RAT_DEV_URLMeasure>(RAT_DEV_URLDimension.class, RAT_DEV_URLMeasure.class)),
	RAT_DEV_APP(6, new Cube<RAT_DEV_APPDimension, RAT_DEV_APPMeasure>(RAT_DEV_APPDimension.class, RAT_DEV_APPMeasure.class)),
	RAT_DEV_TT_APP(7, new Cube<RAT_DEV_TT_APPDimension, RAT_DEV_TT_APPMeasure>(RAT_DEV_TT_APPDimension.class, RAT_DEV_TT_APPMeasure.class)),
	RAT_SEG_DEV(8, new Cube<RAT_SEG_DEVDimension, RAT_SEG_DEVMeasure>(RAT_SEG_DEVDimension.class, RAT_SEG_DEVMeasure.class)),
	RAT_SEG_DEV_URL(9, new Cube<RAT_SEG_DEV_URLDimension, RAT_SEG_DEV_URLMeasure>(RAT_SEG_DEV_URLDimension.class, RAT_SEG_DEV_URLMeasure.class)),
	RAT_SEG_DEV_APP(10, new Cube<RAT_SEG_DEV_APPDimension, RAT_SEG_DEV_APPMeasure>(RAT_SEG_DEV_APPDimension.class, RAT_SEG_DEV_APPMeasure.class)),
	RAT_SEG_TT_APP(11, new Cube<RAT_SEG_TT_APPDimension, RAT_SEG_TT_APPMeasure>(RAT_SEG_TT_APPDimension.class, RAT_SEG_TT_APPMeasure.class)),
	RAT_SEG_DEV_TT_APP(12, new Cube<RAT_SEG_DEV_TT_APPDimension, RAT_SEG_DEV_TT_APPMeasure>(RAT_SEG_DEV_TT_APPDimension.class, RAT_SEG_DEV_TT_APPMeasure.class)),
	RAT_SUBCR_URL(13, new Cube<RAT_SUBCR_URLDimension, RAT_SUBCR_URLMeasure>(RAT_SUBCR_URLDimension.class, RAT_SUBCR_URLMeasure.class)),
	RAT_SUBCR_DEV_URL(14, new Cube<RAT_SUBCR_DEV_URLDimension, RAT_SUBCR_DEV_URLMeasure>(RAT_SUBCR_DEV_URLDimension.class, RAT_SUBCR_DEV_URLMeasure.class)),
	RAT_SUBCR_APP(15, new Cube<RAT_SUBCR_APPDimension, RAT_SUBCR_APPMeasure>(RAT_SUBCR_APPDimension.class, RAT_SUBCR_APPMeasure.class)),
	RAT_SUBCR_TT_APP(16, new Cube<RAT_SUBCR_TT_APPDimension, RAT_SUBCR_TT_APPMeasure>(RAT_SUBCR_TT_APPDimension.class, RAT_SUBCR_TT_APPMeasure.class)),
	RAT_SUBCR_DEV_APP(17, new Cube<RAT_SUBCR_DEV_APPDimension, RAT_SUBCR_DEV_APPMeasure>(RAT_SUBCR_DEV_APPDimension.class, RAT_SUBCR_DEV_APPMeasure.class)),
	RAT_SEG_URL(18, new Cube<RAT_SEG_URLDimension, RAT_SEG_URLMeasure>(RAT_SEG_URLDimension.class, RAT_SEG_URLMeasure.class)),
	RAT_SEG_APP(19, new Cube<RAT_SEG_APPDimension, RAT_SEG_APPMeasure>(RAT_SEG_APPDimension.class, RAT_SEG_APPMeasure.class)),
	RAT_SUBCR_DEV_TT_APP(20, new Cube<RAT_SUBCR_DEV_TT_APPDimension, RAT_SUBCR_DEV_TT_APPMeasure>(RAT_SUBCR_DEV_TT_APPDimension.class, RAT_SUBCR_DEV_TT_APPMeasure.class)),
	RAT_SUBCR(21, new Cube<RAT_SUBCRDimension, RAT_SUBCRMeasure>(RAT_SUBCRDimension.class, RAT_SUBCRMeasure.class)),
	APN_DEV_WEBCAT(22, new Cube<APN_DEV_WEBCATDimension, APN_DEV_WEBCATMeasure>(APN_DEV_WEBCATDimension.class, APN_DEV_WEBCATMeasure.class)),
	APN_DEV_APPCAT(23, new Cube<APN_DEV_APPCATDimension, APN_DEV_APPCATMeasure>(APN_DEV_APPCATDimension.class, APN_DEV_APPCATMeasure.class)),
	APN_DEV_TTCAT(24, new Cube<APN_DEV_TTCATDimension, APN_DEV_TTCATMeasure>(APN_DEV_TTCATDimension.class, APN_DEV_TTCATMeasure.class)),
	APN_RNC_BASE(25, new Cube<APN_RNC_BASEDimension, APN_RNC_BASEMeasure>(APN_RNC_BASEDimension.class, APN_RNC_BASEMeasure.class)),
	APN_RNC_WNG(26, new Cube<APN_RNC_WNGDimension, APN_RNC_WNGMeasure>(APN_RNC_WNGDimension.class, APN_RNC_WNGMeasure.class)),
	APN_RNC(27, new Cube<APN_RNCDimension, APN_RNCMeasure>(APN_RNCDimension.class, APN_RNCMeasure.class)),
	APN_SEG_URL(28, new Cube<APN_SEG_URLDimension, APN_SEG_URLMeasure>(APN_SEG_URLDimension.class, APN_SEG_URLMeasure.class)),
	APN_SEG_APP(29, new Cube<APN_SEG_APPDimension, APN_SEG_APPMeasure>(APN_SEG_APPDimension.class, APN_SEG_APPMeasure.class)),
	APN_SEG_TT_APP(30, new Cube<APN_SEG_TT_APPDimension, APN_SEG_TT_APPMeasure>(APN_SEG_TT_APPDimension.class, APN_SEG_TT_APPMeasure.class)),
	APN_TT_APP(31, new Cube<APN_TT_APPDimension, APN_TT_APPMeasure>(APN_TT_APPDimension.class, APN_TT_APPMeasure.class)),
	APN_SUBCR_URL(32, new Cube<APN_SUBCR_URLDimension, APN_SUBCR_URLMeasure>(APN_SUBCR_URLDimension.class, APN_SUBCR_URLMeasure.class)),
	APN_SUBCR_APP(33, new Cube<APN_SUBCR_APPDimension, APN_SUBCR_APPMeasure>(APN_SUBCR_APPDimension.class, APN_SUBCR_APPMeasure.class)),
	APN_SUBCR_TT_APP(34, new Cube<APN_SUBCR_TT_APPDimension, APN_SUBCR_TT_APPMeasure>(APN_SUBCR_TT_APPDimension.class, APN_SUBCR_TT_APPMeasure.class)),
	/**
	 * Pairs APN_URLDimension with APN_URLMeasure; APN_URLDimension writes this id, 35, into each
	 * DimensionSet it creates.
	 */
	APN_URL(35, new Cube<APN_URLDimension, APN_URLMeasure>(APN_URLDimension.class, APN_URLMeasure.class)),
	APN_APP(36, new Cube<APN_APPDimension, APN_APPMeasure>(APN_APPDimension.class, APN_APPMeasure.class)),
	ALL_SUBCR(37, new Cube<ALL_SUBCRDimension, ALL_SUBCRMeasure>(ALL_SUBCRDimension.class, ALL_SUBCRMeasure.class)),
	/**
	 * No constant uses id 38, so from here on the id runs ahead of the ordinal: ALL_SP has id 39
	 * but ordinal 38.
	 */
	ALL_SP(39, new Cube<ALL_SPDimension, ALL_SPMeasure>(ALL_SPDimension.class, ALL_SPMeasure.class)),
	ALL_APP(40, new Cube<ALL_APPDimension, ALL_APPMeasure>(ALL_APPDimension.class, ALL_APPMeasure.class)),
	ALL_TT_APP(41, new Cube<ALL_TT_APPDimension, ALL_TT_APPMeasure>(ALL_TT_APPDimension.class, ALL_TT_APPMeasure.class)),
	/**
	 * Ids 42 and 43 are not used here, so SUBCR_AGG_BYTES has id 44 at ordinal 41 and the offset
	 * grows to 3.
	 */
	SUBCR_AGG_BYTES(44, new Cube<SUBCR_AGG_BYTESDimension, SUBCR_AGG_BYTESMeasure>(SUBCR_AGG_BYTESDimension.class, SUBCR_AGG_BYTESMeasure.class)),
	SUBCR_SEGMENT(45, new Cube<SUBCR_SEGMENTDimension, SUBCR_SEGMENTMeasure>(SUBCR_SEGMENTDimension.class, SUBCR_SEGMENTMeasure.class)),
	TOP_URL_BYTES(46, new Cube<TOP_URL_BYTESDimension, TOP_URL_BYTESMeasure>(TOP_URL_BYTESDimension.class, TOP_URL_BYTESMeasure.class)),
	TOP_URL_HITS(47, new Cube<TOP_URL_HITSDimension, TOP_URL_HITSMeasure>(TOP_URL_HITSDimension.class, TOP_URL_HITSMeasure.class)),
	/**
	 * Skipping 48 and 49 raises the offset to 5: TOP_SP_BYTES has id 50 at ordinal 45.
	 */
	TOP_SP_BYTES(50, new Cube<TOP_SP_BYTESDimension, TOP_SP_BYTESMeasure>(TOP_SP_BYTESDimension.class, TOP_SP_BYTESMeasure.class)),
	TOP_APP_BYTES(51, new Cube<TOP_APP_BYTESDimension, TOP_APP_BYTESMeasure>(TOP_APP_BYTESDimension.class, TOP_APP_BYTESMeasure.class)),
	TOP_TT_APP_BYTES(52, new Cube<TOP_TT_APP_BYTESDimension, TOP_TT_APP_BYTESMeasure>(TOP_TT_APP_BYTESDimension.class, TOP_TT_APP_BYTESMeasure.class)),
	TOP_SP_FLOWS(53, new Cube<TOP_SP_FLOWSDimension, TOP_SP_FLOWSMeasure>(TOP_SP_FLOWSDimension.class, TOP_SP_FLOWSMeasure.class)),
	TOP_APP_FLOWS(54, new Cube<TOP_APP_FLOWSDimension, TOP_APP_FLOWSMeasure>(TOP_APP_FLOWSDimension.class, TOP_APP_FLOWSMeasure.class)),
	TOP_TT_APP_FLOWS(55, new Cube<TOP_TT_APP_FLOWSDimension, TOP_TT_APP_FLOWSMeasure>(TOP_TT_APP_FLOWSDimension.class, TOP_TT_APP_FLOWSMeasure.class)),
	TOP_SUBCR_FLOWS(56, new Cube<TOP_SUBCR_FLOWSDimension, TOP_SUBCR_FLOWSMeasure>(TOP_SUBCR_FLOWSDimension.class, TOP_SUBCR_FLOWSMeasure.class)),
	TOP_SUBCR_BYTES(57, new Cube<TOP_SUBCR_BYTESDimension, TOP_SUBCR_BYTESMeasure>(TOP_SUBCR_BYTESDimension.class, TOP_SUBCR_BYTESMeasure.class)),
	TOP_SUBCR_FLOWS_BYTES(58, new Cube<TOP_SUBCR_FLOWS_BYTESDimension, TOP_SUBCR_FLOWS_BYTESMeasure>(TOP_SUBCR_FLOWS_BYTESDimension.class, TOP_SUBCR_FLOWS_BYTESMeasure.class)),
	ALL_DEV(59, new Cube<ALL_DEVDimension, ALL_DEVMeasure>(ALL_DEVDimension.class, ALL_DEVMeasure.class)),
	/**
	 * After 60 and 61 are skipped the offset is 7: SUBCR_DEV_IB has id 62 at ordinal 55, and the
	 * last constant, TOP_TT_DEV_BYTES, has id 70 at ordinal 63, making 64 constants.
	 */
	SUBCR_DEV_IB(62, new Cube<SUBCR_DEV_IBDimension, SUBCR_DEV_IBMeasure>(SUBCR_DEV_IBDimension.class, SUBCR_DEV_IBMeasure.class)),
	TOP_URL_STRINGS(63, new Cube<TOP_URL_STRINGSDimension, TOP_URL_STRINGSMeasure>(TOP_URL_STRINGSDimension.class, TOP_URL_STRINGSMeasure.class)),
	TOP_UA_STRINGS(64, new Cube<TOP_UA_STRINGSDimension, TOP_UA_STRINGSMeasure>(TOP_UA_STRINGSDimension.class, TOP_UA_STRINGSMeasure.class)),
	TOP_UA_BYTES(65, new Cube<TOP_UA_BYTESDimension, TOP_UA_BYTESMeasure>(TOP_UA_BYTESDimension.class, TOP_UA_BYTESMeasure.class)),
	TOP_UA_HITS(66, new Cube<TOP_UA_HITSDimension, TOP_UA_HITSMeasure>(TOP_UA_HITSDimension.class, TOP_UA_HITSMeasure.class)),
	TOP_DEV_HITS(67, new Cube<TOP_DEV_HITSDimension, TOP_DEV_HITSMeasure>(TOP_DEV_HITSDimension.class, TOP_DEV_HITSMeasure.class)),
	TOP_DEV_BYTES(68, new Cube<TOP_DEV_BYTESDimension, TOP_DEV_BYTESMeasure>(TOP_DEV_BYTESDimension.class, TOP_DEV_BYTESMeasure.class)),
	TOP_TT_DEV_FLOWS(69, new Cube<TOP_TT_DEV_FLOWSDimension, TOP_TT_DEV_FLOWSMeasure>(TOP_TT_DEV_FLOWSDimension.class, TOP_TT_DEV_FLOWSMeasure.class)),
	TOP_TT_DEV_BYTES(70, new Cube<TOP_TT_DEV_BYTESDimension, TOP_TT_DEV_BYTESMeasure>(TOP_TT_DEV_BYTESDimension.class, TOP_TT_DEV_BYTESMeasure.class))
	;
	
	/**
	 * Built once per constant during enum initialization; getCube hands back this same object on
	 * every call.
	 */
	CubeBase cube;
	/**
	 * Explicit id independent of ordinal(); it is the key for both registries and the value
	 * written into DimensionSet.id.
	 */
	int id;
	
	public CubeBase getCube() {
		return cube;
	}

	/**
	 * Returns the explicit id, not the ordinal; for TOP_DEV_BYTES these are 68 and 61.
	 */
	public int getId() {
		return id;
	}

	/**
	 * Runs once per constant, in declaration order, while CubeName is initialized, so registration
	 * order matches ordinal order.
	 */
	CubeName(int cubeId, CubeBase cube) {
		this.id = cubeId;
		this.cube = cube;
		// Keyed by the explicit id, so ids must stay distinct for each id to resolve to one cube.
		CubeMap.put(cubeId, this.cube);
		// Lets code holding only an id find the constant's position, e.g. 39 maps to 38 for
		// ALL_SP; reordering constants changes these ordinals but not the ids.
		CubeIdOrdinalMap.put(cubeId, this.ordinal());
	}
	
}
