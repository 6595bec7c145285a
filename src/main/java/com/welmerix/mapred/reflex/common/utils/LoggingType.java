/*
 * Enumerates the drop reasons and traffic counters used for logging, each with a readable
 * description and a flag marking it as a top-N breakdown. A constant's numeric code is its
 * position in the declaration list. A table built once at class load maps codes back to constants,
 * so getDropReason can turn a stored code back into its constant. Because codes follow declaration
 * order, inserting or reordering constants renumbers every later one, while appending at the end
 * keeps existing codes stable.
 */
package com.welmerix.mapred.reflex.common.utils;

import java.util.HashMap;

public enum LoggingType {

	/**
	 * Declared first, so it gets code 0; DROP_GLEANING_ROUTER gets 1, and so on down the list.
	 */
	NO_ERROR("No Error", false),
	DROP_GLEANING_ROUTER("GLEANING : Router Not in Eib", false), 
	DROP_GLEANING_SRC_IP("GLEANING : SRC IP not found in Eib", false),
	DROP_GLEANING_DST_IP("GLEANING : DST IP not found in Eib", false),
	
	DROP_EIB_ROUTER("EIB : Router not in Eib", false),
	DROP_EIB_IP("EIB : SRC IP Not in Eib", false),
	DROP_EIB_MISMATCH("Egress router Mismatch", false),
	DROP_SIB_ROUTER("SIB : Router not present", false),
	DROP_SIB_INTERFACE("SIB : Interface not found", false),
	DROP_SIB_END("SIB : END", false),

	DROP_INT_DSTIP("INT : DST IP not in eib", false),
	DROP_INT_SRCIP("INT : SRC IP not in eib", false),
	DROP_INT_DUPLICATE_OUT("INT : DUPLICATE at out interface", false),
	DROP_INT_DUPLICATE_IN("INT : DUPLICATE at in interface", false),
	DROP_INT_INGRESS_SAMPLE("INT : Sampled at ingress too", false),
	
	DROP_POP_IN("POP : No Pop for ingress router", false),
	DROP_POP_OUT("POP : No pop for egress router", false),
	DROP_DESERAILIZE_FAIL("Failed while deserilizaton", false),
	DROP_PRORATED("Drop due to prorated", false),
	DROP_EXPORTER_NULL("Exporter null", false),
	DROP_INVALID_START_END_TIME("Invalid start or end time", false),
	
	TotalProcessed("Total Processed", false),
	TotalDropped("Total Dropped", false),
	
	/**
	 * Constants built with true here are the ones isTopNCube reports as top-N breakdowns; the rest
	 * are plain counters or drop reasons.
	 */
	RouterTOPN("RouterTOPN", true),
	RouterInterfaceOutTOPN("Router/InterfaceOutTOPN", true),
	RouterInterfaceInTOPN("Router/InterfaceInTOPN", true), 
	DROP_EIB_SRCIP_TOPN("Drop Router/SrcIP(prefixlen 24) TOPN", true),
	DROP_EIB_DSTIP_TOPN("Drop Router/DstIP(prefixlen 24) TOPN", true), 
	DROP_EIB_ROUTER_TOPN("Drop Eib Router Not found TOPN", true),
	DROP_SIB_ROUTER_INTF_TOPN("Drop Sib Router InInt OutInt TOPN", true),  
	DROP_EIB_MISMATCH_DSTIP_TOPN("Drop Eib Mismatch Router/OutInt/DstIp TOPN", true), 
	DROP_EIB_MISMATCH_EIBRTR_TOPN("Drop Eib Mismatch Router/OutInt/EibRtr TOPN", true), 

	WriteIn(" Ingress Traffic", false),
	WriteOut("Egress Trafic", false),
	DuplicatedTraffic("Duplicated traffic", false),

	/**
	 * The IPv6 entries continue the same numbering after DuplicatedTraffic rather than starting a
	 * separate range, so their codes depend on every constant above them.
	 */
	TOTAL_PROCESSED_V6("V6 : Total Processed", false), 
	TOTAL_DROPPED_V6("V6 : Total Dropped", false), 
	DROP_EIB_ROUTER_V6("EIB V6 : Router not in Eib", false),
	DROP_EIB_IP_V6("EIB V6 : SRC IP Not in Eib", false),
	DROP_EIB_MISMATCH_V6("EIB V6 : Egress router Mismatch", false) ,
	DROP_PIB_NO_MAPPING_V6("PIB V6 : NO mapping in pib ", false),
	DROP_NOT_IP_TRAFFIC_V6("GENERIC V6 : Not IP Traffic", false),
	DROP_POP_NOT_FOUND_IN_PATH_V6("POP V6 : Pop Not found for routers in the path", false),
	DROP_INT_AND_EIB_EGRESS_RTR_MISMATCH_V6("EIB V6 : Egress Rtr from Int and EIB Mismatched", false),
	DROP_INGRESS_POP_NO_MAPPING_V6("POP V6 : No Mapping for Ingress Rtr in Pop IB", false),
	DROP_EGRESS_POP_NO_MAPPING_V6("POP V6 : No Mapping for Egress Rtr in Pop IB", false),
	DROP_GLEANING_ROUTER_V6("GLEANING V6 : Router Not in Eib", false), 
	DROP_GLEANING_SRC_IP_V6("GLEANING V6 : SRC IP not found in Eib", false),
	DROP_GLEANING_DST_IP_V6("GLEANING V6 : DST IP not found in Eib", false),
	
	DROP_INT_DSTIP_V6("INT V6 : DST IP not in eib", false),
	DROP_INT_SRCIP_V6("INT V6 : SRC IP not in eib", false),
	DROP_INT_DUPLICATE_OUT_V6("INT V6 : DUPLICATE at out interface", false),
	DROP_INT_DUPLICATE_IN_V6("INT V6 : DUPLICATE at in interface", false),
	DROP_INT_INGRESS_SAMPLE_V6("INT V6 : Sampled at ingress too", false),

	DROP_SIB_ROUTER_NO_MAPPING_V6("SIB V6 : Router Mapping not in Sib", false),
	DROP_SIB_INT_NO_MAPPING_V6("SIB V6 : In and Out Interface not in Sib", false),
	DROP_SIB_END_NO_MAPPING_V6("SIB V6 : Reached END (No Mapping)", false),
	DROP_EIB_TOPN_V6("EIB V6 : TOPN", false),
	DROP_PIB_TOPN_V6("PIB V6 : TOPN", false),
	DROP_POP_TOPN_V6("POP V6 : TOPN", false),
	
	DROP_POP_IN_V6("POP V6 : Ingress POP not found", false), 
	DROP_POP_OUT_V6("POP V6 : Egress POP not found", false),
	ROUTER_TOPN_V6("Router V6 : TOPN", false),
	DROP_SIB_ROUTER_INTF_TOPN_V6("INT V6 : Drop Sib Router InInt OutInt TOPN", false),
	DROP_IPV6_NOT_SUPPORTED("V6 : IPV6 not supported", false),
	
	BIZRULES_UNKNOWN_NEIGHBOUR_INGRESS("Bizrules Unknown Ingress Neighbour", false),
	BIZRULES_UNKNOWN_NEIGHBOUR_EGRESS("Bizrules Unknown Egress Neighbour", false)
	;

	
	/**
	 * Equal to ordinal(), stored at construction so the lookup table and getCode read the same
	 * value.
	 */
	private int logTypeCode;
	private String logTypeDesc;
	private boolean isTopN;
	/**
	 * Filled once in the static block below and only read afterwards, through getDropReason.
	 */
	private static HashMap<Integer, LoggingType> logTypeIdMap;
	
	static {
		// The table has to be built here rather than in the constructor, because enum constant
		// constructors run before the class's static fields are initialised, so the map would
		// still be null there.
		logTypeIdMap = new HashMap<Integer, LoggingType>();
		for (LoggingType k : LoggingType.values()) {
			logTypeIdMap.put(k.logTypeCode, k);
		}
	}
	
	private LoggingType(String reasonDescription, boolean isTopN) {
		// ordinal() is already assigned when the constructor runs, so each code is the constant's
		// zero-based position.
		this.logTypeCode = ordinal(); 
		this.logTypeDesc = new String(reasonDescription);
		this.isTopN = isTopN;
	}

	/**
	 * Returns null for a code no constant has, such as a negative value or one past the last
	 * constant, so callers must handle a missing reason.
	 */
	public static LoggingType getDropReason(int code) {
		return logTypeIdMap.get(code);
	}

	public boolean isTopNCube() {
		return isTopN;
	}
	
	public String getDesc() {
		return logTypeDesc;
	}

	public int getCode() {
		return logTypeCode;
	}

	
	
}
