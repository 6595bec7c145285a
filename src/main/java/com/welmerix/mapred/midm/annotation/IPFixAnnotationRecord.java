/*
 * Presents one IPFIX flow record, plus subscriber values set beside it, through the blacklist,
 * subscriber, include-list and aggregation annotation record interfaces, so a single object can
 * pass through all four annotations. Host, times, source address, port and content type are read
 * live from the wrapped flow record, so setIPFixFlowRecordIdl must be called before those getters.
 * The MDN, IMSI, private IP and the two type strings are plain fields, and reset clears all of
 * them so the instance can be reused for the next flow.
 */
package com.welmerix.mapred.midm.annotation;

import collector.adapters.IpfixFlowRecordIdl;

import com.welmerix.mapred.atlas.annotation.subib.ISubscriberIBAnnotationRecord;

public class IPFixAnnotationRecord implements IBlacklistAnnotationRecord, ISubscriberIBAnnotationRecord, IMdnIncludeListAnnotationRecord, IAggregationAnnotationRecord {

	private IpfixFlowRecordIdl ipfix;
	private long mdn;
	private long imsi;
	private int privateIP;
	private String formattedContentType;
	private String aggregationType;
	
	public void setIPFixFlowRecordIdl(IpfixFlowRecordIdl idl) {
		this.ipfix = idl;
	}
	/**
	 * After reset the wrapped record is null, so every getter that reads through it throws
	 * NullPointerException until a new record is set.
	 */
	public void reset() {
		ipfix = null;
		mdn = 0;
		imsi = 0;
		privateIP = 0;
		formattedContentType = null;
		aggregationType = null;
	}

	public String getHost() {
		return ipfix.getHost();
	}

	public long getStartTime() {
		return ipfix.getFlowStartSeconds();
	}

	public long getEndTime() {
		return ipfix.getFlowEndSeconds();
	}
	
	public int getSourceIpv4Address() {
		return ipfix.getSourceIpv4Address();
	}
	
	public short getSourcePort() {
		return ipfix.getSourceTransportPort();
	}
	
	public void setImsi(long imsi){
		this.imsi=imsi;
	}

	public long getImsi(){
		return imsi;
	}

	public void setMdn(long mdn) {
		this.mdn = mdn;
	}

	/**
	 * Keeps only the last 10 decimal digits and writes the trimmed value back into the field, so
	 * later calls return it unchanged; for example 12345678901 has 11 digits and becomes
	 * 2345678901, while a value of 10 or fewer digits is returned as is.
	 */
	public long getMdn() {
		
		String newMDN=Long.toString(mdn);
		if(newMDN.length()>10)
		{
			String j=newMDN.substring(newMDN.length()-10, newMDN.length());
			mdn=Long.valueOf(j);
		}
		return mdn;
	}

	public void setPrivateIP(int ip) {
		this.privateIP = ip;
	}
	public int getPrivateIP(){
		return privateIP;
	}
	
	/**
	 * An IMSI of -1 yields 3 and any other value yields 4, including the 0 left by reset.
	 */
	public long getNetworkType() {
		return imsi==-1?3:4;
	}

	public String getRanType() {
		return "";
	}

	public String getImei() {
		return "";
	}

	public String getContentType() {
		return ipfix.getContentType();
	}
	
	public String getFormattedContentType() {
		return formattedContentType;
	}
	
	public void setFormattedContentType(String _formattedContentType) {
		this.formattedContentType = _formattedContentType;
	}
	public void setAggregationType(String aggregationType) {
		this.aggregationType = aggregationType;
	}
	public String getAggregationType() {
		return aggregationType;
	}
	
	@Override
	public String toString() {
		return ipfix.toString();
	}
}
