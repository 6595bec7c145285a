/*
 * Enumerates processing outcomes: a no-error entry, processed and dropped totals, and drop reasons
 * grouped by stage, with a parallel _V6 set for IPv6. Each constant carries a display text and an
 * integer code equal to its ordinal. A static map turns a code back into its constant.
 */
package com.welmerix.mapred.reflex.netreflex.common;

import java.util.HashMap;

public enum LoggingType {
	
	NO_ERROR("No Error"),
	
	//Generic
	DROP_DESERAILIZE_FAIL("GENERIC : Failed while deserilizaton"),
	DROP_PRORATED("GENERIC : Drop due to prorated"),
	DROP_EXPORTER_NULL("GENERIC : Exporter null"),
	DROP_INVALID_START_END_TIME("GENERIC : Invalid start or end time"),
	
	/**
	 * Code 5, because the five entries before it, from NO_ERROR, take codes 0 to 4.
	 */
	TOTAL_PROCESSED("Total Processed"),
	
	TOTAL_DROPPED("Total Dropped"),

	//Eib
	DROP_EIB_ROUTER("EIB : Router not in Eib"),
	DROP_EIB_IP("EIB : SRC IP Not in Eib"),
	DROP_EIB_MISMATCH("Egress router Mismatch"),

	//Pib
	DROP_PIB_NO_MAPPING("PIB : NO mapping in pib "), 

	//Not IP Traffic
	DROP_NOT_IP_TRAFFIC("GENERIC : Not IP Traffic"),

	//Pop
	DROP_POP_NOT_FOUND_IN_PATH("POP : Pop Not found for routers in the path"),

	//Int
	DROP_INT_AND_EIB_EGRESS_RTR_MISMATCH("EIB : Egress Rtr from Int and EIB Mismatched"),

	//Pop 
	DROP_INGRESS_POP_NO_MAPPING("POP : No Mapping for Ingress Rtr in Pop IB"),
	DROP_EGRESS_POP_NO_MAPPING("POP : No Mapping for Egress Rtr in Pop IB"),

	//Gleaning
	DROP_GLEANING_ROUTER("GLEANING : Router Not in Eib"),
	DROP_GLEANING_SRC_IP("GLEANING : SRC IP not found in Eib"),
	DROP_GLEANING_DST_IP("GLEANING : DST IP not found in Eib"),
	
	//INT
	DROP_INT_DSTIP("INT : DST IP not in eib"),
	DROP_INT_SRCIP("INT : SRC IP not in eib"),
	DROP_INT_DUPLICATE_OUT("INT : DUPLICATE at out interface"),
	DROP_INT_DUPLICATE_IN("INT : DUPLICATE at in interface"),
	DROP_INT_INGRESS_SAMPLE("INT : Sampled at ingress too"),

	//SIB
	DROP_SIB_ROUTER_NO_MAPPING("SIB : Router Mapping not in Sib"),
	DROP_SIB_INT_NO_MAPPING("SIB : In and Out Interface not in Sib"),
	DROP_SIB_END_NO_MAPPING("SIB : Reached END (No Mapping)"),
	
	//TopN
	DROP_EIB_TOPN("EIB : TOPN"),
	DROP_PIB_TOPN("PIB : TOPN"),
	DROP_POP_TOPN("POP : TOPN"),
	DROP_POP_IN("POP : Ingress POP not found"),
	DROP_POP_OUT("POP : Egress POP not found"),
	ROUTER_TOPN("Router : TOPN"),
	DROP_SIB_ROUTER_INTF_TOPN("INT : Drop Sib Router InInt OutInt TOPN"),
	
	
	//Total
	TOTAL_PROCESSED_V6("V6 : Total Processed"),
	
	/**
	 * Code 35, with the IPv6 processed total at 34. Each V6 drop reason sits 29 codes after its
	 * IPv4 counterpart, so DROP_EIB_ROUTER is 7 and DROP_EIB_ROUTER_V6 is 36.
	 */
	TOTAL_DROPPED_V6("V6 : Total Dropped"),

	
	//Eib
	DROP_EIB_ROUTER_V6("EIB V6 : Router not in Eib"),
	DROP_EIB_IP_V6("EIB V6 : SRC IP Not in Eib"),
	DROP_EIB_MISMATCH_V6("EIB V6 : Egress router Mismatch"),

	//Pib
	DROP_PIB_NO_MAPPING_V6("PIB V6 : NO mapping in pib "), 

	//Not IP Traffic
	DROP_NOT_IP_TRAFFIC_V6("GENERIC V6 : Not IP Traffic"),

	//Pop
	DROP_POP_NOT_FOUND_IN_PATH_V6("POP V6 : Pop Not found for routers in the path"),

	//Int
	DROP_INT_AND_EIB_EGRESS_RTR_MISMATCH_V6("EIB V6 : Egress Rtr from Int and EIB Mismatched"),

	//Pop 
	DROP_INGRESS_POP_NO_MAPPING_V6("POP V6 : No Mapping for Ingress Rtr in Pop IB"),
	DROP_EGRESS_POP_NO_MAPPING_V6("POP V6 : No Mapping for Egress Rtr in Pop IB"),

	//Gleaning
	DROP_GLEANING_ROUTER_V6("GLEANING V6 : Router Not in Eib"),
	DROP_GLEANING_SRC_IP_V6("GLEANING V6 : SRC IP not found in Eib"),
	DROP_GLEANING_DST_IP_V6("GLEANING V6 : DST IP not found in Eib"),
	
	//INT
	DROP_INT_DSTIP_V6("INT V6 : DST IP not in eib"),
	DROP_INT_SRCIP_V6("INT V6 : SRC IP not in eib"),
	DROP_INT_DUPLICATE_OUT_V6("INT V6 : DUPLICATE at out interface"),
	DROP_INT_DUPLICATE_IN_V6("INT V6 : DUPLICATE at in interface"),
	DROP_INT_INGRESS_SAMPLE_V6("INT V6 : Sampled at ingress too"),

	//SIB
	DROP_SIB_ROUTER_NO_MAPPING_V6("SIB V6 : Router Mapping not in Sib"),
	DROP_SIB_INT_NO_MAPPING_V6("SIB V6 : In and Out Interface not in Sib"),
	DROP_SIB_END_NO_MAPPING_V6("SIB V6 : Reached END (No Mapping)"),
	
	//TopN
	DROP_EIB_TOPN_V6("EIB V6 : TOPN"),
	DROP_PIB_TOPN_V6("PIB V6 : TOPN"),
	DROP_POP_TOPN_V6("POP V6 : TOPN"),
	DROP_POP_IN_V6("POP V6 : Ingress POP not found"),
	DROP_POP_OUT_V6("POP V6 : Egress POP not found"),
	ROUTER_TOPN_V6("Router V6 : TOPN"),
	DROP_SIB_ROUTER_INTF_TOPN_V6("INT V6 : Drop Sib Router InInt OutInt TOPN"),

	/**
	 * Code 63 is the last one, so valid codes run from 0 to 63.
	 */
	DROP_IPV6_NOT_SUPPORTED("V6 : IPV6 not supported");
	
	
	private int logTypeCode;
	private String logTypeDesc;

	private LoggingType(String reasonDescription) {
		
		// Since the code is the ordinal, inserting or reordering constants renumbers every later
		// code. Any code saved before such a change would then map to a different constant.
		this.logTypeCode = this.ordinal();
		this.logTypeDesc = new String(reasonDescription);
	}

	/**
	 * The map is filled in the static block below rather than in the constructor. Enum constants
	 * are built before other static fields are initialised, so the map does not exist yet while
	 * the constructor runs.
	 */
	private static HashMap<Integer, LoggingType> logTypeIdMap = new HashMap<Integer, LoggingType>();

	static 
	{
		for(LoggingType k : values())
		{
			// Codes are distinct ordinals, so no put overwrites another and the map holds exactly
			// one entry per constant.
			logTypeIdMap.put(k.logTypeCode, k);
		}
	}

	/**
	 * Looks the code up in the map after autoboxing it to Integer. A code outside 0 to 63 returns
	 * null rather than throwing. For example, 0 gives NO_ERROR and 1 gives DROP_DESERAILIZE_FAIL.
	 */
	public static LoggingType getDropReason(int code){
		return logTypeIdMap.get(code);
	}

	public String getDesc(){
		return logTypeDesc;
	}

	public int getCode(){
		return logTypeCode;
	}
}
