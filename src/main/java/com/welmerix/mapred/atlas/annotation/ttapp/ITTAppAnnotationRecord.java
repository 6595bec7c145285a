/*
 * Record contract supplying the app-protocol id, P2P protocol name, destination port and IP
 * protocol id, and receiving the resolved app name and category ids.
 */
package com.welmerix.mapred.atlas.annotation.ttapp;

import com.welmerix.mapred.common.annotation.IAnnotationRecord;

public interface ITTAppAnnotationRecord extends IAnnotationRecord {
	
	Integer getSnAppProtoId();

	String getP2P_Protocol();

	Integer getDestPort();

	Integer getIpProtoId();

	void setTTAppName(int TT_App);

	void setTTAppCategory(int TT_App_Category);

}
