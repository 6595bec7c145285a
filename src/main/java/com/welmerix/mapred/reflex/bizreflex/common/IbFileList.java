/*
 * Gives each IB-related input file a constant with a fixed key string, which getKey returns so
 * that callers can look the file up by that key.
 */
package com.welmerix.mapred.reflex.bizreflex.common;

/**
 * This enum list holds the keys identifying the IB files
 * 
 */
public enum IbFileList {
	EIB("com.welmerix.mapred.reflex.bizreflex.eibfile"), ASIB(
			"com.welmerix.mapred.reflex.bizreflex.asibfile"), SIB(
			"com.welmerix.mapred.reflex.bizreflex.sibfile"), GLEANING_BIN(
			"com.welmerix.mapred.reflex.bizreflex.gleaningBinfile"), POP(
			"com.welmerix.mapred.reflex.bizreflex.popfile"), GLEANING_TEXT(
			"com.welmerix.mapred.reflex.bizreflex.gleaningTxtfile"), NAMEID(
			"com.welmerix.mapred.reflex.bizreflex.nameidfile"), AIB(
			"com.welmerix.mapred.reflex.bizreflex.aibfile"), ROUTER_SAMPLING(
			"com.welmerix.mapred.reflex.bizreflex.routerSamplingfile"), ASWHITELIST(
			"com.welmerix.mapred.reflex.bizreflex.asWhiteListfile"), CORETOEDGE(
			"com.welmerix.mapred.reflex.bizreflex.core2edge"), TOPASFILE(
			"com.gauvus.mapred.reflex.bizreflex.topasFile"), FLEX_FILE(
			"com.welmerix.mapred.reflex.bizreflex.flexfile");

	private String key;

	IbFileList(String k) {
		// new String gives a distinct object, so a key compared with == against an equal literal
		// is false; compare keys with equals.
		key = new String(k);
	}

	public String getKey() {
		return key;
	}
}
