/*
 * Maps a few well-known port numbers to application constants and classifies a flow by its ports.
 */
package com.welmerix.mapred.reflex.common.annotation;

import java.util.HashMap;
import java.util.Map;

public enum PortAnnotationEnum {

	SSH_APPLICATION(22),
	SMB_APPLICATION(445),
	RPC_APPLICATION(135),
	MSSQL_APPLICATION(1433),
	IRC_APPLICATION(6667),
	UNKNOWN(-1);
	
	private final int port;
	// No initializer: it would run after the constants and wipe the map they filled
	static Map<Integer, PortAnnotationEnum > intToTypeMap;
	
	PortAnnotationEnum(int port){
		
		this.port=port;
		getIntToTypeMap().put(port, this);
	} 
	
	public int port(){return port;}
	
	private static Map<Integer, PortAnnotationEnum> getIntToTypeMap(){
		
		if(intToTypeMap==null){
			
			intToTypeMap = new HashMap<Integer, PortAnnotationEnum>();
		}
		
		return intToTypeMap;
	}
	
	/**
	 * The destination port is checked before the source port. Example: srcport 22 with dstport 445
	 * gives SMB_APPLICATION. If neither port is registered, the result is UNKNOWN.
	 */
	public static PortAnnotationEnum getApplication(int srcport, int dstport){
		
		if(intToTypeMap.containsKey(dstport)){
			
			return intToTypeMap.get(dstport);
		}
		
		if(intToTypeMap.containsKey(srcport)){
			
			return intToTypeMap.get(srcport);
		}
		
		return UNKNOWN;
	}
}
