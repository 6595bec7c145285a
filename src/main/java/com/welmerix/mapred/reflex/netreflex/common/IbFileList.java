/*
 * Lists twelve file kinds, each paired with a fixed dotted key string that getKey returns
 * unchanged.
 */
package com.welmerix.mapred.reflex.netreflex.common;

public enum IbFileList  {
	EIB("com.welmerix.mapred.reflex.netreflex.eibfile"),
	PIB("com.welmerix.mapred.reflex.netreflex.pibfile"),
	SIB("com.welmerix.mapred.reflex.netreflex.sibfile"),
	POP("com.welmerix.mapred.reflex.netreflex.popfile"),
	COS("com.welmerix.mapred.reflex.netreflex.cosfile"),
	INT("com.welmerix.mapred.reflex.netreflex.intfile"),
	GLEANING("com.welmerix.mapred.reflex.netreflex.gleaningfile"),
	AS_LIST("com.welmerix.mapred.reflex.netreflex.asListfile"),
	ROUTER_NAME_ID("com.welmerix.mapred.reflex.netreflex.routernameidfile"),
	ROUTER_SAMPLING("com.welmerix.mapred.reflex.netreflex.routerSamplingfile"),
	COS_NAME_ID("com.welmerix.mapred.reflex.netreflex.cosnameidfile"),
	DSCP_NAME_ID("com.welmerix.mapred.reflex.netreflex.dscpnameidfile");
	
	private String key;
	
	private IbFileList(String k) {
		// new String makes a distinct copy of the literal, so the stored key is equal to the
		// literal but is a separate object.
		this.key = new String(k);
	}
	
	public String getKey() {
		return key;
	}
	
	
}
