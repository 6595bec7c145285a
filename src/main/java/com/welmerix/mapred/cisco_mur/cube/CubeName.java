/*
 * Lists every cube of the program with a fixed numeric id and the dimension and measure enums that
 * shape it. Each constant's constructor registers its Cube under the id in CubeMap and records the
 * id-to-ordinal pairing in CubeIdOrdinalMap. Both registries are therefore filled as a side effect
 * of this enum's class initialization rather than by any explicit call. Other enums read ids from
 * here, as APN_URLDimension does when stamping a new DimensionSet.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.cube.Cube;
import com.welmerix.mapred.common.cube.CubeBase;
import com.welmerix.mapred.common.cube.CubeIdOrdinalMap;
import com.welmerix.mapred.common.cube.CubeMap;

public enum CubeName {

	/**
	 * Ids are written out rather than taken from the ordinal because they skip values; up to
	 * ALL_SUBCR each id equals its ordinal.
	 */
	SUBCR_IB(0, new Cube(SUBCR_IBDimension.class, SUBCR_IBMeasure.class)),
	SUBCELL(1, new Cube(SUBCELLDimension.class, SUBCELLMeasure.class)),
	RAT_RNC_BASE(2, new Cube(RAT_RNC_BASEDimension.class, RAT_RNC_BASEMeasure.class)),
	RAT_RNC_WNG(3, new Cube(RAT_RNC_WNGDimension.class, RAT_RNC_WNGMeasure.class)),
	RAT_RNC(4, new Cube(RAT_RNCDimension.class, RAT_RNCMeasure.class)),
	RAT_DEV_URL(5, new Cube(RAT_DEV_URLDimension.class, RAT_DEV_URLMeasure.class)),
	RAT_DEV_APP(6, new Cube(RAT_DEV_APPDimension.class, RAT_DEV_APPMeasure.class)),
	RAT_DEV_TT_APP(7, new Cube(RAT_DEV_TT_APPDimension.class, RAT_DEV_TT_APPMeasure.class)),
	RAT_SEG_DEV(8, new Cube(RAT_SEG_DEVDimension.class, RAT_SEG_DEVMeasure.class)),
	RAT_SEG_DEV_URL(9, new Cube(RAT_SEG_DEV_URLDimension.class, RAT_SEG_DEV_URLMeasure.class)),
	RAT_SEG_DEV_APP(10, new Cube(RAT_SEG_DEV_APPDimension.class, RAT_SEG_DEV_APPMeasure.class)),
	RAT_SEG_TT_APP(11, new Cube(RAT_SEG_TT_APPDimension.class, RAT_SEG_TT_APPMeasure.class)),
	RAT_SEG_DEV_TT_APP(12, new Cube(RAT_SEG_DEV_TT_APPDimension.class, RAT_SEG_DEV_TT_APPMeasure.class)),
	RAT_SUBCR_URL(13, new Cube(RAT_SUBCR_URLDimension.class, RAT_SUBCR_URLMeasure.class)),
	RAT_SUBCR_DEV_URL(14, new Cube(RAT_SUBCR_DEV_URLDimension.class, RAT_SUBCR_DEV_URLMeasure.class)),
	RAT_SUBCR_APP(15, new Cube(RAT_SUBCR_APPDimension.class, RAT_SUBCR_APPMeasure.class)),
	RAT_SUBCR_TT_APP(16, new Cube(RAT_SUBCR_TT_APPDimension.class, RAT_SUBCR_TT_APPMeasure.class)),
	RAT_SUBCR_DEV_APP(17, new Cube(RAT_SUBCR_DEV_APPDimension.class, RAT_SUBCR_DEV_APPMeasure.class)),
	RAT_SEG_URL(18, new Cube(RAT_SEG_URLDimension.class, RAT_SEG_URLMeasure.class)),
	RAT_SEG_APP(19, new Cube(RAT_SEG_APPDimension.class, RAT_SEG_APPMeasure.class)),
	RAT_SUBCR_DEV_TT_APP(20, new Cube(RAT_SUBCR_DEV_TT_APPDimension.class, RAT_SUBCR_DEV_TT_APPMeasure.class)),
	RAT_SUBCR(21, new Cube(RAT_SUBCRDimension.class, RAT_SUBCRMeasure.class)),
	APN_DEV_WEBCAT(22, new Cube(APN_DEV_WEBCATDimension.class, APN_DEV_WEBCATMeasure.class)),
	APN_DEV_APPCAT(23, new Cube(APN_DEV_APPCATDimension.class, APN_DEV_APPCATMeasure.class)),
	APN_DEV_TTCAT(24, new Cube(APN_DEV_TTCATDimension.class, APN_DEV_TTCATMeasure.class)),
	APN_RNC_BASE(25, new Cube(APN_RNC_BASEDimension.class, APN_RNC_BASEMeasure.class)),
	APN_RNC_WNG(26, new Cube(APN_RNC_WNGDimension.class, APN_RNC_WNGMeasure.class)),
	APN_RNC(27, new Cube(APN_RNCDimension.class, APN_RNCMeasure.class)),
	APN_SEG_URL(28, new Cube(APN_SEG_URLDimension.class, APN_SEG_URLMeasure.class)),
	APN_SEG_APP(29, new Cube(APN_SEG_APPDimension.class, APN_SEG_APPMeasure.class)),
	APN_SEG_TT_APP(30, new Cube(APN_SEG_TT_APPDimension.class, APN_SEG_TT_APPMeasure.class)),
	APN_TT_APP(31, new Cube(APN_TT_APPDimension.class, APN_TT_APPMeasure.class)),
	APN_SUBCR_URL(32, new Cube(APN_SUBCR_URLDimension.class, APN_SUBCR_URLMeasure.class)),
	APN_SUBCR_APP(33, new Cube(APN_SUBCR_APPDimension.class, APN_SUBCR_APPMeasure.class)),
	APN_SUBCR_TT_APP(34, new Cube(APN_SUBCR_TT_APPDimension.class, APN_SUBCR_TT_APPMeasure.class)),
	/**
	 * Id 35, read by APN_URLDimension.newDimensionSet as the id of every APN_URL dimension set.
	 */
	APN_URL(35, new Cube(APN_URLDimension.class, APN_URLMeasure.class)),
	APN_APP(36, new Cube(APN_APPDimension.class, APN_APPMeasure.class)),
	ALL_SUBCR(37, new Cube(ALL_SUBCRDimension.class, ALL_SUBCRMeasure.class)),
	/**
	 * Id 38 is skipped, so from here the id runs ahead of the ordinal: ALL_SP has ordinal 38 but
	 * id 39, and CubeIdOrdinalMap maps 39 back to 38.
	 */
	ALL_SP(39, new Cube(ALL_SPDimension.class, ALL_SPMeasure.class)),
	ALL_APP(40, new Cube(ALL_APPDimension.class, ALL_APPMeasure.class)),
	ALL_TT_APP(41, new Cube(ALL_TT_APPDimension.class, ALL_TT_APPMeasure.class)),
	/**
	 * Ids 42 and 43 are skipped; SUBCR_AGG_BYTES has ordinal 41 and id 44, a gap of three.
	 */
	SUBCR_AGG_BYTES(44, new Cube(SUBCR_AGG_BYTESDimension.class, SUBCR_AGG_BYTESMeasure.class)),
	SUBCR_SEGMENT(45, new Cube(SUBCR_SEGMENTDimension.class, SUBCR_SEGMENTMeasure.class)),
	TOP_URL_BYTES(46, new Cube(TOP_URL_BYTESDimension.class, TOP_URL_BYTESMeasure.class)),
	TOP_URL_HITS(47, new Cube(TOP_URL_HITSDimension.class, TOP_URL_HITSMeasure.class)),
	/**
	 * Ids 48 and 49 are skipped, so TOP_SP_BYTES is ordinal 45 with id 50.
	 */
	TOP_SP_BYTES(50, new Cube(TOP_SP_BYTESDimension.class, TOP_SP_BYTESMeasure.class)),
	TOP_APP_BYTES(51, new Cube(TOP_APP_BYTESDimension.class, TOP_APP_BYTESMeasure.class)),
	TOP_TT_APP_BYTES(52, new Cube(TOP_TT_APP_BYTESDimension.class, TOP_TT_APP_BYTESMeasure.class)),
	TOP_SP_FLOWS(53, new Cube(TOP_SP_FLOWSDimension.class, TOP_SP_FLOWSMeasure.class)),
	TOP_APP_FLOWS(54, new Cube(TOP_APP_FLOWSDimension.class, TOP_APP_FLOWSMeasure.class)),
	TOP_TT_APP_FLOWS(55, new Cube(TOP_TT_APP_FLOWSDimension.class, TOP_TT_APP_FLOWSMeasure.class)),
	TOP_SUBCR_FLOWS(56, new Cube(TOP_SUBCR_FLOWSDimension.class, TOP_SUBCR_FLOWSMeasure.class)),
	TOP_SUBCR_BYTES(57, new Cube(TOP_SUBCR_BYTESDimension.class, TOP_SUBCR_BYTESMeasure.class)),
	TOP_SUBCR_FLOWS_BYTES(58, new Cube(TOP_SUBCR_FLOWS_BYTESDimension.class, TOP_SUBCR_FLOWS_BYTESMeasure.class)),
	ALL_DEV(59, new Cube(ALL_DEVDimension.class, ALL_DEVMeasure.class)),
	/**
	 * Ids 60 and 61 are skipped; SUBCR_DEV_IB is ordinal 55 with id 62.
	 */
	SUBCR_DEV_IB(62, new Cube(SUBCR_DEV_IBDimension.class, SUBCR_DEV_IBMeasure.class)),
	TOP_URL_STRINGS(63, new Cube(TOP_URL_STRINGSDimension.class, TOP_URL_STRINGSMeasure.class)),
	TOP_UA_STRINGS(64, new Cube(TOP_UA_STRINGSDimension.class, TOP_UA_STRINGSMeasure.class)),
	TOP_UA_BYTES(65, new Cube(TOP_UA_BYTESDimension.class, TOP_UA_BYTESMeasure.class)),
	TOP_UA_HITS(66, new Cube(TOP_UA_HITSDimension.class, TOP_UA_HITSMeasure.class)),
	TOP_DEV_HITS(67, new Cube(TOP_DEV_HITSDimension.class, TOP_DEV_HITSMeasure.class)),
	TOP_DEV_BYTES(68, new Cube(TOP_DEV_BYTESDimension.class, TOP_DEV_BYTESMeasure.class)),
	TOP_TT_DEV_FLOWS(69, new Cube(TOP_TT_DEV_FLOWSDimension.class, TOP_TT_DEV_FLOWSMeasure.class)),
	/**
	 * Last constant: ordinal 63, id 70.
	 */
	TOP_TT_DEV_BYTES(70, new Cube(TOP_TT_DEV_BYTESDimension.class, TOP_TT_DEV_BYTESMeasure.class));
	
	/**
	 * Built once per constant when the enum loads and shared by every caller of getCube.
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
	 * Nothing here rejects a repeated id, so a new constant must take an id not already listed;
	 * the ids listed now are all distinct.
	 */
	private CubeName(int cubeId, CubeBase cubeBase) {
		this.id = cubeId;
		this.cube = cubeBase;
		// Runs once per constant, in declaration order, during class initialization of CubeName,
		// so these entries are added only when CubeName is first initialized.
		CubeMap.put(cubeId, cube);
		// Example: ALL_SP stores 39 to 38, while SUBCR_IB stores 0 to 0.
		CubeIdOrdinalMap.put(cubeId, this.ordinal());
	}
	

}
