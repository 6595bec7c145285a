/*
 * Maps each one-letter interface code to a RouterType. A string-keyed table is built once, when
 * the enum class loads.
 */
package com.welmerix.mapred.reflex.common.annotation;

import java.util.HashMap;

/**
 * <UL>
 * <LI>The interface type, looked up from its one-letter code  
 * </UL>
 * 
 *
 */
public enum RouterType {
	Unknown('u', 1),
	Backbone('b', 2),
	CustomerFacing('c', 3),
	PsudoBackbone('f', 4),
	PsudoCustomer('n', 5);

	private char type;
	private int val;
	private static HashMap<String, RouterType> typeMap = new HashMap<String, RouterType>();

	static {

		for (RouterType r : RouterType.values())
			typeMap.put(r.type + "", r);

	}

	private RouterType(char type, int val) {
		this.type = type;
		this.val = val;
	}

	/**
	 * The char becomes a one-character string key. A letter with no constant, such as 'x', yields
	 * null rather than Unknown.
	 */
	public static RouterType getRouterType(char c) {
		return typeMap.get(c + "");
	}

	public int getVal() {
		return val;
	}
	
	public String getValString(){
		return type + "";
	}

}
