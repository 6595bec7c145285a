/*
 * Pairs each kind of lookup file with a fixed key string, which getKey returns for that constant.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.common;

public enum IbFileList {

	MEIB("com.welmerix.mapred.reflex.netreflex_mpls.meibfile"),
	MVIB("com.welmerix.mapred.reflex.netreflex_mpls.mvibfile"),
	MIIB("com.welmerix.mapred.reflex.netreflex_mpls.miibfile"),
	MCIB("com.welmerix.mapred.reflex.netreflex_mpls.mcibfile"),
	PIB("com.welmerix.mapred.reflex.netreflex_mpls.pibfile"),
	ROUTER_NAME_ID("com.welmerix.mapred.reflex.netreflex_mpls.routernameidfile"),
	VPN_NAME_ID("com.welmerix.mapred.reflex.netreflex_mpls.vpnnameidfile"),
	REGION_IB("com.welmerix.mapred.reflex.netreflex_mpls.regionibfile"),
	ROUTER_SAMPLING("com.welmerix.mapred.reflex.netreflex_mpls.routerSamplingfile"),
	INTERFACE_SAMPLING("com.welmerix.mapred.reflex.netreflex_mpls.interfaceSamplingfile"),
	COS_NAME_ID("com.welmerix.mapred.reflex.netreflex_mpls.cosnameidfile"),
	MILES_IB("com.welmerix.mapred.reflex.netreflex_mpls.milesibfile");
	
	public String getKey() {
		return key;
	}

	private String key;

	/**
	 * The key is built with new String, so it is a separate object holding the same characters as
	 * the literal passed in.
	 */
	private IbFileList(String name){
		key = new String(name);
	}
}
