/*
 * Declares what a flow record must expose for subscriber annotation: its times, source IPv4
 * address and port for the lookup, and setters for the MDN, IMSI and private IP found.
 */
package com.welmerix.mapred.atlas.annotation.subib;

import com.welmerix.mapred.common.annotation.IAnnotationRecord;

public interface ISubscriberIBAnnotationRecord extends IAnnotationRecord {
	public long getStartTime();
	public long getEndTime();
	public int getSourceIpv4Address();
	public short getSourcePort();
	public long getMdn();
	public void setMdn(long mdn);
	public long getImsi();
	public void setImsi(long imsi);
	public int getPrivateIP();
	public void setPrivateIP(int privateIP);

}
