package com.welmerix.mapred.reflex.common.annotation;

import java.util.HashMap;
import java.util.Map;

/**
 * <UL>
 * <LI>The annotation from protocol to intProtocol value  
 * </UL>
 * 
 *
 */
public enum ProtocolAnnotationEnum {

	TCP_PROTOCOL(6),

	UDP_PROTOCOL(17),

	UNKNOWN(-1);
	
	private final int protocol;
	
	static Map<Integer, ProtocolAnnotationEnum> intToTypeMap ;

	/**
	 * Constructor for Basic Enum
	 * @param protocol
	 */
	ProtocolAnnotationEnum(int protocol) {
		this.protocol = protocol;
		// The constructor fills the map lazily because enum constants are built before static
		// initialisers run; an eager field initialiser would reset the map after all three entries
		// were added.
		getIntToTypeMap().put(protocol, this);
	}
	
	private static Map<Integer, ProtocolAnnotationEnum> getIntToTypeMap() {
		if(intToTypeMap == null)
			intToTypeMap = new HashMap<Integer, ProtocolAnnotationEnum>();
		return intToTypeMap;
	}

	/**
	 * Method getProtocol			: Getting the value of protocol
	 */
	public static ProtocolAnnotationEnum getProtocol(int prot){
		// Unmapped protocol numbers, including -1 itself, fall back to UNKNOWN rather than
		// returning null.
		if(intToTypeMap.containsKey(prot))
			return intToTypeMap.get(prot);
		else
			return UNKNOWN;
	}
	
	/**
	 * Method protocol				:Return intProtocol value
	 * 
	 */
	public int protocol() {
		return protocol;
	}
	
}
