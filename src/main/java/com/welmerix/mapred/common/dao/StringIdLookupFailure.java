/*
 * Checked exception for a failed id or name lookup. Its message puts the value directly after the
 * prefix, followed by a comma and the type.
 */
package com.welmerix.mapred.common.dao;

import netreflex.messages.StringNameType;

public class StringIdLookupFailure extends Exception{

	private static final long serialVersionUID = -8974031221508167943L;

	public StringIdLookupFailure(int id, StringNameType typeId){

		super("Id loopup failure" + id + "," + typeId.toString());
	}
	
	public StringIdLookupFailure(String name, StringNameType typeId){

		super("Name lookup failure" + name + "," + typeId.toString());
	}

}
