/*
 * Mutable record holding one IP as a long; its string form is the decimal value.
 */
package com.welmerix.mapred.atlas.annotation.subnet;

public class SubscriberIBAnnotationRecord implements ISubnetFilterAnnotationRecord{

	private long ip;
	
	@Override
	public long getIP() {
		return ip;
	}

	public void setIP(long ip) {
		this.ip = ip;
	}
	
	@Override
	public String toString() {
		return Long.toString(ip);
	}

}
