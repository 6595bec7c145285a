/*
 * Unchecked exception thrown by IDNameBiMap when a lookup by ID or by name still misses after one
 * reload, or when an SNT_NONE name is not a number.
 */
package com.welmerix.mapred.cdn2_2.dao;

import netreflex.messages.StringNameType;

public class StringIdLookupFailure extends RuntimeException {

	private static final long serialVersionUID = -8974031221508167943L;
	public StringIdLookupFailure(int id, StringNameType typeId) {
		super("Id loopup failure"+id+","+typeId.toString());
	}
 
	public StringIdLookupFailure(String name, StringNameType typeId) {
		super("Name lookup failure"+name+","+typeId.toString());
	}

}
