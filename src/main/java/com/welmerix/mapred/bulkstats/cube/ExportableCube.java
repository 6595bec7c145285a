/*
 * Lists the exportable cubes, each with a numeric cube id, a period label, the period length in
 * seconds and an aggregation label. While the enum's constants are being built, each one registers
 * its period information in ExportableCubeMap under its cube id. Because this registration is a
 * side effect of loading the class, the map holds these entries only once ExportableCube has been
 * initialized.
 */
package com.welmerix.mapred.bulkstats.cube;

import com.welmerix.mapred.common.cube.CubeProperty;
import com.welmerix.mapred.common.cube.ExportableCubeMap;

public enum ExportableCube {
	PDIF_CUBE_5min(20,"5min",300,"None"),
	CARD_CUBE_5min(2,"5min",300,"None"),
	SGTP_CUBE_5min(27,"5min",300,"None"),
	AAL2_CUBE_5min(0,"5min",300,"None"),
	SGSN_CUBE_5min(26,"5min",300,"None"),
	PPP_CUBE_5min(21,"5min",300,"None"),
	APN_CUBE_5min(1,"5min",300,"None"),
	GPRS_CUBE_5min(12,"5min",300,"None"),
	COMMON_CUBE_5min(3,"5min",300,"None"),
	DLCI_UTIL_CUBE_5min(9,"5min",300,"None"),
	DCCA_CUBE_5min(7,"5min",300,"None"),
	PCC_SP_ENDPT_CUBE_5min(19,"5min",300,"None"),
	SAEGW_CUBE_5min(24,"5min",300,"None"),
	MIPV6HA_CUBE_5min(16,"5min",300,"None"),
	DIAMETER_ACCT_CUBE_5min(8,"5min",300,"None"),
	PCC_PROFILE_CUBE_5min(18,"5min",300,"None"),
	NAT_REALM_CUBE_5min(17,"5min",300,"None"),
	HNBGW_HNBAP_ACCESS_CLOSED_CUBE_5min(13,"5min",300,"None"),
	IPSG_CUBE_5min(15,"5min",300,"None"),
	SS7LINK_CUBE_5min(28,"5min",300,"None"),
	CONTEXT_CUBE_5min(4,"5min",300,"None"),
	RADIUS_GROUP_CUBE_5min(23,"5min",300,"None"),
	SGS_VLR_CUBE_5min(25,"5min",300,"None"),
	IPPOOL_CUBE_5min(14,"5min",300,"None"),
	RADIUS_CUBE_5min(22,"5min",300,"None"),
	SS7RD_CUBE_5min(29,"5min",300,"None"),
	EPDG_CUBE_5min(10,"5min",300,"None"),
	FNG_CUBE_5min(11,"5min",300,"None"),
	CS_NETWORK_SCCP_CUBE_5min(5,"5min",300,"None"),
	CSCF_CUBE_5min(6,"5min",300,"None"),
	;

	 /**
	  * Cube ids run from 0 to 29, each used once and in an order unrelated to declaration, so
	  * ordinal() is not the id.
	  */
	 int id;
	 public int getId() {
		        return id;
	 }
	 private ExportableCube (int cubeId, String period, int periodSeconds, String aggregation)
	{
		this.id=cubeId;
		ExportableCubeMap.put(id, new CubeProperty(period, periodSeconds, aggregation));
	}
	
	

}
