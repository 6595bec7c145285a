/*
 * Wraps one TCP flow record and carries the values that annotation stages compute for it, so one
 * object can pass through the duration, segment, top-subscriber, device, subscriber and app
 * annotators in turn. Start and end times, source address and ports are read straight from the
 * wrapped flow, while annotated values live in fields filled by setters. The flow must be attached
 * with setTCPFlowRecordIdl before any getter that reads it. reset clears every instance field so
 * the object can be reused for the next flow.
 */
package com.welmerix.mapred.atlas.annotation;

import collector.adapters.TCPFlowRecordIdl;

import com.welmerix.mapred.atlas.annotation.apn.ApnGroupAnnotation;
import com.welmerix.mapred.atlas.annotation.ggsn.GgsnAnnotation;
import com.welmerix.mapred.atlas.annotation.rat.RatTypeAnnotation;
import com.welmerix.mapred.atlas.annotation.segment.ISegmentAnnotationRecord;
import com.welmerix.mapred.atlas.annotation.sgsn.SgsnAnnotation;
import com.welmerix.mapred.atlas.annotation.subcrdev.ISubscriberDeviceAnnotationRecord;
import com.welmerix.mapred.atlas.annotation.subib.ISubscriberIBAnnotationRecord;
import com.welmerix.mapred.atlas.annotation.topsubcr.ITopSubscriberAnnotationRecord;
import com.welmerix.mapred.atlas.annotation.ttapp.ITTAppAnnotationRecord;
import com.welmerix.mapred.common.annotation.IDurationAnnotationRecord;

/* TcpAnnotationRecord takes a Java object representation of TCP flow record as input.
 * Record interfaces for duration, segment, top-subcr and other annotations are implemented in this class.
 */
public class TcpAnnotationRecord implements IDurationAnnotationRecord, ISegmentAnnotationRecord, ITopSubscriberAnnotationRecord, ISubscriberDeviceAnnotationRecord, ISubscriberIBAnnotationRecord, ITTAppAnnotationRecord{
    
    /**
     * The wrapped flow is null after reset, and any getter that reads it then throws
     * NullPointerException until a new flow is set.
     */
    private TCPFlowRecordIdl tcp;
    /**
     * IP protocol number returned by getIpProtoId; 6 is the IANA protocol number for TCP.
     */
    private static int TCP_PROTOCOL_ID = 6;
    private int mimeType;
    private int segment;
    private int topsubcrFlag;
    private int urlCategory;
    private int sp;
    private long deviceModel;
    private int mobileAppName;
    private int mobieAppType;
    private int mobileAppCategory;
    private int rat;
    private long duration;
    private long ttAppName;
    private long ttAppCategory;
    private int privateIP;
    private long mdn;
    private long imsi;
    private long apn;
    private long rnc;
    private long ggsn;
    private long sgsn;
    private String cellSector;

    @Override
    public long getStartTime() {
        // Start time in seconds comes from the wrapped flow, so a flow must be attached first;
        // getEndTime reads the end the same way.
        return this.tcp.getFlowStartSeconds();
    }

    @Override
    public long getEndTime() {
        return this.tcp.getFlowEndSeconds();
    }

    @Override
    public String getSubscriberIdAsString() {
        // No string form of the subscriber is kept, so callers get null here; the numeric id comes
        // from getSubscriberId.
        return null;
    }

	@Override
	public long getSubscriberId() {
		// The subscriber id is the MDN, so setMdn fills both this and getMdn with the same value.
		return this.mdn;
	}

    @Override
    public int getSegment() {
        return this.segment;
    }

    public int getMimeType() {
        return this.mimeType;
    }

    @Override
    public int getTopSubcr() {
        return this.topsubcrFlag;
    }

    public int getUrlCategory() {
        return this.urlCategory;
    }

    public int getSP() {
        return this.sp;
    }

    @Override
    public long getDeviceModel() {
    	return deviceModel;
    }

    public int getMobileAppType() {
    	return mobieAppType;
    }
    public int getMobileAppName() {
    	return mobileAppName;
    }
    
    public int getMobileAppCategory() {
    	return mobileAppCategory;
    }
    
    @Override
    public long getDuration() {
        return duration;
    }

    public long getTTAppName() {
    	return ttAppName;
    }
    
    public long getTTAppCategory() {
    	return ttAppCategory;
    }

    @Override
    public int getPrivateIP() {
        return privateIP;
    }

    @Override
    public int getSourceIpv4Address() {
        return this.tcp.getSourceIpv4Address();
    }

    @Override
    public short getSourcePort() {
        return this.tcp.getSourceTransportPort();
    }

	@Override
	public long getMdn() {
		return mdn;
	}

	@Override
	public long getImsi() {
		return imsi;
	}

	/**
	 * This getter and the five after it read no field; each returns a fixed not-found value (the
	 * GGSN, SGSN, RAT and APN group constants, -1 for RNC, and a fixed text for the cell sector).
	 */
	public long getGGSN() {
		return GgsnAnnotation.GGSN_NOT_FOUND;
	}

	public long getSGSN() {
		return SgsnAnnotation.SGSN_NOT_FOUND;
	}

	public long getRadioAccessType() {
		return RatTypeAnnotation.RAT_TYPE_NOT_FOUND;
	}

	public long getApnGroup() {
		// APN_GROUP_NOT_FOUND is an Integer set only by ApnGroupAnnotation.init, so it is null
		// before that runs, and unboxing it to long here would throw NullPointerException.
		return ApnGroupAnnotation.APN_GROUP_NOT_FOUND;
	}

	public long getRnc() {
		return -1l;
	}

	public String getCellSector() {
		return "cellidnotfound";
	}
	
    public void setMimeType(int mime) {
        this.mimeType = mime;
    }

    @Override
    public void setSegment(int seg) {
        this.segment = seg;
    }

    @Override
    public void setTopSubcr(int flag) {
        this.topsubcrFlag = flag;
    }

    public void setUrlCategory(int urlcat) {
        this.urlCategory = urlcat;
    }

    public void setSP(int spid) {
        this.sp = spid;
    }

    @Override
    public void setDeviceModel(int model) {
    	// The int argument is widened to the long field; setTTAppName and setTTAppCategory do the
    	// same.
    	this.deviceModel = model;
    }
    public void setMobileAppType(int apptype) {
    	this.mobieAppType = apptype;
    }
    
    public void setMobileAppName(int appname) {
    	this.mobileAppName = appname;
    }
    
    public void setMobileAppCategory(int appcat) {
    	this.mobileAppCategory = appcat;
    }

    @Override
    public void setTTAppName(int appname) {
    	this.ttAppName = appname;
    }
    
    @Override
    public void setTTAppCategory(int ttcat) {
    	this.ttAppCategory = ttcat;
    }

    @Override
    public void setDuration(long dur) {
        this.duration = dur;
    }

    @Override
    public void setPrivateIP(int ip) {
        this.privateIP = ip;
    }

	@Override
	public void setMdn(long m) {
		this.mdn = m;
	}

	@Override
	public void setImsi(long i) {
		this.imsi = i;
	}

	public void setAPN(long apn) {
		this.apn = apn;
	}

	public void setRNC(long rnc) {
		this.rnc = rnc;
	}

	public void setGGSN(long gg) {
		this.ggsn = gg;
	}

	public void setSGSN(long sg) {
		this.sgsn = sg;
	}

	public void setCellSector(String cs) {
		this.cellSector = cs;
	}

	@Override
    public String toString() {
        // Delegates to the flow, so calling it after reset, with no flow attached, throws
        // NullPointerException.
        return this.tcp.toString();
    }

    public void setTCPFlowRecordIdl(TCPFlowRecordIdl tcp) {
        // Annotated fields are not cleared here, so when reusing the object call reset before
        // attaching the next flow.
        this.tcp = tcp;
    }

    public void reset() {
        // Every annotated value goes back to zero and the flow is dropped, so nothing carries over
        // into the next record; cellSector returns to null.
        this.tcp = null;
        this.mimeType = 0;
        this.segment = 0;
        this.topsubcrFlag = 0;
        this.urlCategory = 0;
        this.sp = 0;
        this.deviceModel = 0;
        this.mobileAppName = 0;
        this.mobieAppType = 0;
        this.mobileAppCategory = 0;
        this.rat = 0;
        this.duration = 0;
        this.ttAppName = 0;
        this.ttAppCategory = 0;
        this.privateIP =0;
        this.mdn =0;
        this.imsi=0;
        this.apn =0 ;
        this.rnc = 0;
        this.ggsn = 0;
        this.sgsn = 0;
        this.cellSector = null;
    }

    public Integer getSnAppProtoId() {
        // Neither an application protocol id nor a P2P protocol is kept on this record; both this
        // and getP2P_Protocol return null.
        return null;
    }

    public String getP2P_Protocol() {
        return null;
    }

    public Integer getDestPort() {
        // Null when the flow has no destination port set, so callers can tell a missing port from
        // port 0; otherwise the short is cast to int.
        if (tcp.isSetDestinationTransportPort())
            return (int)tcp.getDestinationTransportPort();
        else
            return null;
    }

    public Integer getIpProtoId() {
        // Returns the value held in TCP_PROTOCOL_ID, autoboxed to Integer.
        return TCP_PROTOCOL_ID;
    }
}
