/*
 * Holds one subscriber allocation record: a private IP, IMSI and MDN tied to a port range, a start
 * and end time, and a flag. All values come from the constructor, and only the private IP can be
 * changed afterwards. The IMSI and MDN getters report a stored 0 as -1, while equals, hashCode and
 * toString use the raw stored values.
 */
package com.welmerix.mapred.atlas.annotation.subib;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class DefaultSubscriberIBRecord implements SubscriberIBRecord{
	
	private int privateIP;
	private long imsi;
	private long mdn;
	private short portStart;
	private short portEnd;
	private int startTime;
	private int endTime;
	private boolean flag;
	
	public DefaultSubscriberIBRecord(int privateIP, long imsi, long mdn,
			short portStart, short portEnd, int startTime, int endTime,
			boolean flag) {
		this.privateIP = privateIP;
		this.imsi = imsi;
		this.mdn = mdn;
		this.portStart = portStart;
		this.portEnd = portEnd;
		this.startTime = startTime;
		this.endTime = endTime;
		this.flag = flag;
	}
	
	public boolean getFlag() {
		return flag;
	}

	public short getPortStart() {
		return portStart;
	}

	public short getPortEnd() {
		return portEnd;
	}

	public int getStartTime() {
		return startTime;
	}

	public int getEndTime() {
		return endTime;
	}
	
	public int getPrivateIP() {
		return privateIP;
	}

	/**
	 * A stored IMSI of 0 is reported as -1, the value callers treat as absent; any other value is
	 * returned unchanged.
	 */
	public long getImsi() {
		return imsi != 0 ? imsi : -1;
	}

	public long getMdn() {
		return mdn != 0 ? mdn : -1;
	}

	public void setPrivateIP(int privateIP) {
		this.privateIP = privateIP;
	}
	
	@Override
	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
		.append("privateIP", privateIP)
		.append("imsi", imsi)
		.append("mdn", mdn)
		.append("portStart", portStart)
		.append("portEnd", portEnd)
		.append("startTime", startTime)
		.append("endTime", endTime)
		.append("flag", flag)
		.toString();
	}

	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof DefaultSubscriberIBRecord)) {
			return false;
		}
		
		if(this == obj )
			return true;
		
		DefaultSubscriberIBRecord other = (DefaultSubscriberIBRecord)obj;
		if( privateIP == other.privateIP &&
				imsi == other.imsi &&
				mdn == other.mdn &&
				portStart == other.portStart &&
				portEnd == other.portEnd &&
				startTime == other.startTime &&
				endTime == other.endTime &&
				flag == other.flag) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		int hashCode = 0;
		hashCode ^= privateIP;
		// A compound XOR with a long narrows the result to int, so only the low 32 bits of imsi
		// and mdn count; equal records still hash alike because equals compares every field used
		// here.
		hashCode ^= imsi;
		hashCode ^= mdn;
		hashCode ^= portStart;
		hashCode ^= portEnd;
		hashCode ^= startTime;
		hashCode ^= endTime;
		hashCode ^= flag ? 1 : 0;
		return hashCode;
	}
}
