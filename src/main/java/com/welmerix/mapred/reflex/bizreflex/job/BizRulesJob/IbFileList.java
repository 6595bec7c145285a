/*
 * Names the rule and lookup files the job passes to its tasks, each constant carrying the
 * configuration property key under which that file's path is stored.
 */
package com.welmerix.mapred.reflex.bizreflex.job.BizRulesJob;

public enum IbFileList {
	
	ROUTER_NAME_ID("com.welmerix.mapred.reflex.bizreflex.routernameidfile"),
	POP_NAME_ID("com.welmerix.mapred.reflex.bizreflex.popnameidfile"),
	NEIGHBOUR_ENTITY_RULE("com.welmerix.mapred.reflex.bizreflex.entitynametoasprirulefile"),
	PROSPECT_AS_RULE("com.welmerix.mapred.reflex.bizreflex.asprospectrulefile"),
	BLACKLIST_AS_RULE("com.welmerix.mapred.reflex.bizreflex.asblacklistrulefile"),
	POP_DEFINATION("com.welmerix.mapred.reflex.bizreflex.popdefinationfile"),
	POP_DISTANCE("com.welmerix.mapred.reflex.bizreflex.popdistancefile"),
	SWITCH_RULES("com.welmerix.mapred.reflex.bizreflex.switchrulefile");
	
	private String key;
	
	private IbFileList(String k) {
		key = new String(k);
	}
	
	/**
	 * Returns the property name that BizRulesJobCubes uses with Configuration.set.
	 */
	public String getKey() {
		return key;
	}

}
