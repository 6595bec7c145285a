/*
 * Lists thirty cubes, each with a numeric id and a Cube built from that cube's dimension enum
 * class and measure enum class. Building a constant also registers it: its Cube is put into
 * CubeMap under the id, and the id is paired with the constant's ordinal in CubeIdOrdinalMap.
 * These registrations run while CubeName is being initialised, so they exist only after some code
 * first touches this enum, for example newDimensionSet reading an id. The dimension enums call
 * getId to stamp each new DimensionSet with its cube.
 */
package com.welmerix.mapred.bulkstats.cube;

import com.welmerix.mapred.common.cube.Cube;
import com.welmerix.mapred.common.cube.CubeBase;
import com.welmerix.mapred.common.cube.CubeIdOrdinalMap;
import com.welmerix.mapred.common.cube.CubeMap;

public enum CubeName {
	/**
	 * Ids run from 0 to 29 in declaration order, so each id currently equals its ordinal and
	 * CubeIdOrdinalMap pairs every id with the same number. Inserting a constant mid-list without
	 * renumbering would make ids and ordinals differ from that point on.
	 */
	AAL2_CUBE(0,new Cube<AAL2_CUBEDimension, AAL2_CUBEMeasure>(AAL2_CUBEDimension.class, AAL2_CUBEMeasure.class)),
	APN_CUBE(1,new Cube<APN_CUBEDimension, APN_CUBEMeasure>(APN_CUBEDimension.class, APN_CUBEMeasure.class)),
	CARD_CUBE(2,new Cube<CARD_CUBEDimension, CARD_CUBEMeasure>(CARD_CUBEDimension.class, CARD_CUBEMeasure.class)),
	COMMON_CUBE(3,new Cube<COMMON_CUBEDimension, COMMON_CUBEMeasure>(COMMON_CUBEDimension.class, COMMON_CUBEMeasure.class)),
	CONTEXT_CUBE(4,new Cube<CONTEXT_CUBEDimension, CONTEXT_CUBEMeasure>(CONTEXT_CUBEDimension.class, CONTEXT_CUBEMeasure.class)),
	/**
	 * Id 5 is the value CS_NETWORK_SCCP_CUBEDimension.newDimensionSet writes into each
	 * DimensionSet.
	 */
	CS_NETWORK_SCCP_CUBE(5,new Cube<CS_NETWORK_SCCP_CUBEDimension, CS_NETWORK_SCCP_CUBEMeasure>(CS_NETWORK_SCCP_CUBEDimension.class, CS_NETWORK_SCCP_CUBEMeasure.class)),
	CSCF_CUBE(6,new Cube<CSCF_CUBEDimension, CSCF_CUBEMeasure>(CSCF_CUBEDimension.class, CSCF_CUBEMeasure.class)),
	/**
	 * Id 7 is the value DCCA_CUBEDimension.newDimensionSet writes into each DimensionSet.
	 */
	DCCA_CUBE(7,new Cube<DCCA_CUBEDimension, DCCA_CUBEMeasure>(DCCA_CUBEDimension.class, DCCA_CUBEMeasure.class)),
	DIAMETER_ACCT_CUBE(8,new Cube<DIAMETER_ACCT_CUBEDimension, DIAMETER_ACCT_CUBEMeasure>(DIAMETER_ACCT_CUBEDimension.class, DIAMETER_ACCT_CUBEMeasure.class)),
	DLCI_UTIL_CUBE(9,new Cube<DLCI_UTIL_CUBEDimension, DLCI_UTIL_CUBEMeasure>(DLCI_UTIL_CUBEDimension.class, DLCI_UTIL_CUBEMeasure.class)),
	EPDG_CUBE(10,new Cube<EPDG_CUBEDimension, EPDG_CUBEMeasure>(EPDG_CUBEDimension.class, EPDG_CUBEMeasure.class)),
	FNG_CUBE(11,new Cube<FNG_CUBEDimension, FNG_CUBEMeasure>(FNG_CUBEDimension.class, FNG_CUBEMeasure.class)),
	GPRS_CUBE(12,new Cube<GPRS_CUBEDimension, GPRS_CUBEMeasure>(GPRS_CUBEDimension.class, GPRS_CUBEMeasure.class)),
	HNBGW_HNBAP_ACCESS_CLOSED_CUBE(13,new Cube<HNBGW_HNBAP_ACCESS_CLOSED_CUBEDimension, HNBGW_HNBAP_ACCESS_CLOSED_CUBEMeasure>(HNBGW_HNBAP_ACCESS_CLOSED_CUBEDimension.class, HNBGW_HNBAP_ACCESS_CLOSED_CUBEMeasure.class)),
	IPPOOL_CUBE(14,new Cube<IPPOOL_CUBEDimension, IPPOOL_CUBEMeasure>(IPPOOL_CUBEDimension.class, IPPOOL_CUBEMeasure.class)),
	IPSG_CUBE(15,new Cube<IPSG_CUBEDimension, IPSG_CUBEMeasure>(IPSG_CUBEDimension.class, IPSG_CUBEMeasure.class)),
	MIPV6HA_CUBE(16,new Cube<MIPV6HA_CUBEDimension, MIPV6HA_CUBEMeasure>(MIPV6HA_CUBEDimension.class, MIPV6HA_CUBEMeasure.class)),
	NAT_REALM_CUBE(17,new Cube<NAT_REALM_CUBEDimension, NAT_REALM_CUBEMeasure>(NAT_REALM_CUBEDimension.class, NAT_REALM_CUBEMeasure.class)),
	PCC_PROFILE_CUBE(18,new Cube<PCC_PROFILE_CUBEDimension, PCC_PROFILE_CUBEMeasure>(PCC_PROFILE_CUBEDimension.class, PCC_PROFILE_CUBEMeasure.class)),
	PCC_SP_ENDPT_CUBE(19,new Cube<PCC_SP_ENDPT_CUBEDimension, PCC_SP_ENDPT_CUBEMeasure>(PCC_SP_ENDPT_CUBEDimension.class, PCC_SP_ENDPT_CUBEMeasure.class)),
	PDIF_CUBE(20,new Cube<PDIF_CUBEDimension, PDIF_CUBEMeasure>(PDIF_CUBEDimension.class, PDIF_CUBEMeasure.class)),
	PPP_CUBE(21,new Cube<PPP_CUBEDimension, PPP_CUBEMeasure>(PPP_CUBEDimension.class, PPP_CUBEMeasure.class)),
	RADIUS_CUBE(22,new Cube<RADIUS_CUBEDimension, RADIUS_CUBEMeasure>(RADIUS_CUBEDimension.class, RADIUS_CUBEMeasure.class)),
	RADIUS_GROUP_CUBE(23,new Cube<RADIUS_GROUP_CUBEDimension, RADIUS_GROUP_CUBEMeasure>(RADIUS_GROUP_CUBEDimension.class, RADIUS_GROUP_CUBEMeasure.class)),
	SAEGW_CUBE(24,new Cube<SAEGW_CUBEDimension, SAEGW_CUBEMeasure>(SAEGW_CUBEDimension.class, SAEGW_CUBEMeasure.class)),
	SGS_VLR_CUBE(25,new Cube<SGS_VLR_CUBEDimension, SGS_VLR_CUBEMeasure>(SGS_VLR_CUBEDimension.class, SGS_VLR_CUBEMeasure.class)),
	SGSN_CUBE(26,new Cube<SGSN_CUBEDimension, SGSN_CUBEMeasure>(SGSN_CUBEDimension.class, SGSN_CUBEMeasure.class)),
	SGTP_CUBE(27,new Cube<SGTP_CUBEDimension, SGTP_CUBEMeasure>(SGTP_CUBEDimension.class, SGTP_CUBEMeasure.class)),
	SS7LINK_CUBE(28,new Cube<SS7LINK_CUBEDimension, SS7LINK_CUBEMeasure>(SS7LINK_CUBEDimension.class, SS7LINK_CUBEMeasure.class)),
	SS7RD_CUBE(29,new Cube<SS7RD_CUBEDimension, SS7RD_CUBEMeasure>(SS7RD_CUBEDimension.class, SS7RD_CUBEMeasure.class))
	;

	/**
	 * Typed as CubeBase so that cubes with different dimension and measure type arguments fit in
	 * the same field.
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
	 * Each constant's constructor runs once during class initialisation, so registration happens
	 * exactly then. ordinal() is already set inside an enum constructor, which lets the id be
	 * paired with it here.
	 */
	CubeName(int id, CubeBase cube){
		this.id = id ; 
		this.cube = cube;
		CubeMap.put(id, this.cube);
		CubeIdOrdinalMap.put(id, this.ordinal());
	}
	
}
