/*
 * Holds a subscriber allocation record that keeps the MDN, port range, times and flag, but keeps
 * only whether the IMSI was non-zero and no private IP at all. Both private-IP accessors throw, so
 * callers must take the private IP from elsewhere. equals and hashCode use the IMSI presence bit
 * rather than any IMSI value.
 */
package com.welmerix.mapred.atlas.annotation.subib;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class ENRSubscriberIBRecord implements SubscriberIBRecord {
	
	private long mdn;
	private short portStart;
	private short portEnd;
	private int startTime;
	private int endTime;
	private boolean flag;
	private boolean imsiFlag;
	
	public ENRSubscriberIBRecord(long imsi, long mdn,
			short portStart, short portEnd, int startTime, int endTime,
			boolean flag) {
		// Only presence is kept: an imsi of 0 gives false, and any other value, such as 12345,
		// gives true; the value itself is dropped.
		imsiFlag = imsi != 0 ;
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

	/**
	 * Throws on every call; SubscriberIBAnnotation.annotate does not ask this record type for it.
	 */
	public int getPrivateIP() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns 1 or -1 rather than an IMSI, so callers learn only whether one existed; -1 matches
	 * the absent value used by the other record type.
	 */
	public long getImsi() {
		if (imsiFlag)
			return 1;
		return -1;
	}

	public long getMdn() {
		return mdn != 0 ? mdn : -1;
	}

	public void setPrivateIP(int privateIP) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
		.append("imsiFlag",imsiFlag)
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
		if(!(obj instanceof ENRSubscriberIBRecord)) {
			return false;
		}
		
		if(this == obj )
			return true;
		
		ENRSubscriberIBRecord other = (ENRSubscriberIBRecord)obj;
		if(imsiFlag == other.imsiFlag &&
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
		// getImsi yields 1 or -1 here, so two records that are equal under equals (same imsiFlag)
		// get the same hash.
		hashCode ^= getImsi();
		hashCode ^= mdn;
		hashCode ^= portStart;
		hashCode ^= portEnd;
		hashCode ^= startTime;
		hashCode ^= endTime;
		hashCode ^= flag ? 1 : 0;
		return hashCode;
	}
}
