/*
 * Lists the reasons a record is counted or dropped, each with a readable description and a numeric
 * code. A static map built once, when the class loads, turns a code back into its constant. The V6
 * constants mirror the IPv4 ones from TOTAL_PROCESSED onward and add one reason of their own for
 * unsupported IPv6.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.common;

import java.util.HashMap;

// Each code is the constant's ordinal, so inserting a constant anywhere
// but at the end shifts the codes of all constants after it.

public enum LoggingType {
	NO_ERROR("No Error"),
	DROP_DESERAILIZE_FAIL("GENERIC : Failed while deserilizaton"),
	DROP_PRORATED("GENERIC : Drop due to prorated"),
	DROP_EXPORTER_NULL("GENERIC : Exporter null"),
	DROP_INVALID_START_END_TIME("GENERIC : Invalid start or end time"), 
	 
	TOTAL_PROCESSED("Total Processed"),
	TOTAL_DROPPED("Total Dropped"),
	ROUTER_TOPN("Router TOPN"),
	VPNLABEL_TOPN("VpnLabel TOPN"), 
	
	DROP_MEIB_NO_MAPPING("MEIB : NO mapping in meib"), 
	DROP_MVIB_NOT_LDP("MVIB : Mpls Label type is not LDP"), 
	DROP_MEIB_OUT_LABEL_ZERO("MEIB : Out Label is zero"), 
	DROP_MEIB_MULTICAST_TRAFFIC("MEIB : Multicast Traffic"), 
	DROP_MVIB_VPN_LABEL_ZERO("MVIB : VPN label is zero"), 
	DROP_MVIB_NO_MAPPING("MVIB : NO mapping in mvib"), 
	DROP_MIIB_NO_MAPPING("MIIB : NO mapping in miib"), 
	DROP_MCIB_NO_MAPPING("MCIB : NO mapping in mcib"), 
	DROP_MCIB_NO_VPN_ID_MAPPING("MCIB : Vpn ID is not in VpnIdMap"), 
	DROP_PIB_NO_MAPPING("PIB : NO mapping in pib "),
	DROP_PIB_INGRESS_EGRESS("PIB : Ingress and Egress routers are same"), 
	DROP_MEIB_TOPN("MEIB : TOPN"), 
	DROP_MVIB_TOPN("MVIB : TOPN"), 
	DROP_MIIB_TOPN("MIIB : TOPN"), 
	DROP_PIB_TOPN("PIB : TOPN"), 
	DROP_P_ROUTER_SAMPLING("SIB : NO mapping in mplsSIB"),
	DROP_NOT_MPLS_TRAFFIC("GENERIC : Not Mpls Traffic"), 
	
	TOTAL_PROCESSED_V6("V6 : Total Processed"),
	TOTAL_DROPPED_V6("V6 : Total Dropped"),
	ROUTER_TOPN_V6("V6 : Router TOPN"),
	VPNLABEL_TOPN_V6("V6 : VpnLabel TOPN"), 
	DROP_MEIB_NO_MAPPING_V6("MEIB V6 : NO mapping in meib"), 
	DROP_MVIB_NOT_LDP_V6("MVIB V6 : Mpls Label type is not LDP"), 
	DROP_MEIB_OUT_LABEL_ZERO_V6("MEIB V6 : Out Label is zero"), 
	DROP_MEIB_MULTICAST_TRAFFIC_V6("MEIB V6 : Multicast Traffic"), 
	DROP_MVIB_VPN_LABEL_ZERO_V6("MVIB V6 : VPN label is zero"), 
	DROP_MVIB_NO_MAPPING_V6("MVIB V6 : NO mapping in mvib"), 
	DROP_MIIB_NO_MAPPING_V6("MIIB V6 : NO mapping in miib"), 
	DROP_MCIB_NO_MAPPING_V6("MCIB V6 : NO mapping in mcib"), 
	DROP_MCIB_NO_VPN_ID_MAPPING_V6("MCIB V6 : Vpn ID is not in VpnIdMap"), 
	DROP_PIB_NO_MAPPING_V6("PIB V6 : NO mapping in pib "),
	DROP_PIB_INGRESS_EGRESS_V6("PIB V6 : Ingress and Egress routers are same"), 
	DROP_MEIB_TOPN_V6("MEIB V6 : TOPN"), 
	DROP_MVIB_TOPN_V6("MVIB V6 : TOPN"), 
	DROP_MIIB_TOPN_V6("MIIB V6 : TOPN"), 
	DROP_PIB_TOPN_V6("PIB V6 : TOPN"), 
	DROP_P_ROUTER_SAMPLING_V6("SIB V6 : NO mapping in mplsSIB"),
	DROP_NOT_MPLS_TRAFFIC_V6("GENERIC V6 : Not Mpls Traffic"), 
	DROP_IPV6_NOT_SUPPORTED("V6 : IPV6 not supported");
	/**
	 * The initializer runs for each constant as it is constructed, when its ordinal is already
	 * set; codes therefore run from 0 for NO_ERROR to 47 for DROP_IPV6_NOT_SUPPORTED.
	 */
	private int logTypeCode = this.ordinal();
	private String logTypeDesc;
	private static HashMap<Integer,LoggingType> logTypeIdMap = new HashMap<Integer,LoggingType>();

	static {
		for (LoggingType type: LoggingType.values()) {
			logTypeIdMap.put(type.logTypeCode, type);
		}
	}

	LoggingType(String reasonDescription){
		// The description is copied into a new String object with the same characters.
		logTypeDesc  = new String(reasonDescription);
	}


	/**
	 * Looks the code up in the map: getDropReason(5) gives TOTAL_PROCESSED, while a code outside 0
	 * to 47, such as 48 or -1, gives null.
	 */
	public static LoggingType getDropReason(int code) {
		return logTypeIdMap.get(code);
	}

	public String getDesc() {
		return logTypeDesc;
	}

	public int getCode() {
		return logTypeCode;
	}
}
