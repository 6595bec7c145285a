/*
 * Adapts one EDR flow record to the annotation record interfaces. The getters read raw fields
 * straight from the wrapped record, while the fields below hold values that annotators compute and
 * store back through the setters. One instance can be reused across records by calling reset and
 * then setEDRFlowRecordIdl. Any getter that reads the wrapped record throws NullPointerException
 * until a record is set. Four optional source fields are checked with their isSet methods and
 * returned as null when absent, so callers can tell a missing value from zero.
 */
package com.welmerix.mapred.atlas.annotation;

import collector.adapters.EDRFlowRecordIdl;

import com.welmerix.mapred.atlas.annotation.apn.IApnGroupAnnotationRecord;
import com.welmerix.mapred.atlas.annotation.ggsn.IGgsnAnnotationRecord;
import com.welmerix.mapred.atlas.annotation.rat.IRatTypeAnnotationRecord;
import com.welmerix.mapred.atlas.annotation.segment.ISegmentAnnotationRecord;
import com.welmerix.mapred.atlas.annotation.sgsn.ISgsnAnnotationRecord;
import com.welmerix.mapred.atlas.annotation.subcrdev.ISubscriberDeviceAnnotationRecord;
import com.welmerix.mapred.atlas.annotation.topsubcr.ITopSubscriberAnnotationRecord;
import com.welmerix.mapred.atlas.annotation.ttapp.ITTAppAnnotationRecord;
import com.welmerix.mapred.atlas.annotation.url.IUrlDeviceAnnotationRecord;
import com.welmerix.mapred.common.annotation.IDurationAnnotationRecord;

public class EdrAnnotationRecord implements IDurationAnnotationRecord, ISegmentAnnotationRecord,
  ITopSubscriberAnnotationRecord, IApnGroupAnnotationRecord, ISubscriberDeviceAnnotationRecord,
  IGgsnAnnotationRecord, ISgsnAnnotationRecord, IRatTypeAnnotationRecord, IUrlDeviceAnnotationRecord,
  ITTAppAnnotationRecord {
  
  /**
   * Source record; it is null before the first setEDRFlowRecordIdl call and again after reset.
   */
  private EDRFlowRecordIdl edr;
  private int segment;
  private int topsubcrFlag;
  private int urlCategory;
  private int sp;
  /**
   * Stored as a long although setDeviceModel accepts an int, so the value is widened on the way
   * in.
   */
  private long deviceModel;
  private int mobileAppName;
  private int mobieAppType;
  private int mobileAppCategory;
  private long rat;
  private long ggsn;
  private long sgsn;
  private long rnc;
  private long duration;
  private long ttAppName;
  private long ttAppCategory;
  private String apn;
  private long apnGroup;
  
  public long getStartTime() {
    return edr.getStartTime();
  }

  public long getEndTime() {
    return edr.getEndTime();
  }

  public String getUrl() {
    return edr.getHttpUrl();
  }

  public String getUserAgent() {
    return edr.getHttpUserAgent();
  }

  public String getHost() {
    return edr.getHttpHost();
  }

  public String getImei() {
    return edr.getBearerImei();
  }

  /**
   * Returns null rather than a default when the protocol field is unset, which is why the return
   * type is the boxed Integer.
   */
  public Integer getSnAppProtoId() {
    if (edr.isSetSnAppProtocol()) {
      return edr.getSnAppProtocol();
    }
    return null;
  }

  public String getP2P_Protocol() {
    if (edr.isSetP2pProtocol()) {
      return edr.getP2pProtocol();
    }
    return null;
  }

  public Integer getDestPort() {
    if (edr.isSetSnServerPort()) {
      // The cast converts the record's port value to int before it is boxed.
      return (int) edr.getSnServerPort();
    }
    return null;
  }

  public Integer getIpProtoId() {
    if (edr.isSetIpProtocol()) {
      return (int) edr.getIpProtocol();
    }

    return null;
  }

  public long getSubscriberId() {
    // This record type always reports -1 as the numeric subscriber id; the string form below
    // carries the identifier instead.
    return -1;
  }

  public String getSubscriberIdAsString() {
    // The calling station id takes precedence; the RADIUS user name is returned only when that id
    // is unset.
    if (edr.isSetRadiusCallingStationId())
      return String.valueOf(edr.getRadiusCallingStationId());
    return edr.getRadiusUserName();
  }

  public int getSegment() {
    return segment;
  }

  public int getTopSubcr() {
    return topsubcrFlag;
  }

  public int getUrlCategory() {
    return urlCategory;
  }

  public int getSP() {
    return sp;
  }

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

  public long getDuration() {
    return duration;
  }

  public long getTTAppName() {
    return ttAppName;
  }

  public long getTTAppCategory() {
    return ttAppCategory;
  }

  public long getTonnage() {
    // The cast applies to the downlink value alone, which makes the whole addition run in long
    // arithmetic.
    return (long) edr.getTranDownlinkBytes() + edr.getTranUplinkBytes();
  }

  public long getGGSN() {
    return ggsn;
  }

  public long getSGSN() {
    return sgsn;
  }

  public long getRadioAccessType() {
    return rat;
  }

  /**
   * The APN comes from setApn, not from the wrapped record, so it stays null until something sets
   * it.
   */
  public String getApn() {
    return apn;
  }

  public long getApnGroup() {
    return apnGroup;
  }

  public long getRnc() {
    return rnc;
  }

  public String getCellSector() {
    // No cell information is read from the EDR, so the same fixed marker string is returned for
    // every record.
    return "cellidnotfound";
  }
  
  public boolean isSetBearerGgsnAddress() {
    return edr.isSetBearerGgsnAddress();
  }

  public boolean isSetBearerSgsnAddress() {
    return edr.isSetBearerSgsnAddress();
  }

  public boolean isSetBearerRatType() {
    return edr.isSetBearerRatType();
  }
  
  public long getBearerGgsnAddress() {
    return edr.getBearerGgsnAddress();
  }

  public long getBearerSgsnAddress() {
    return edr.getBearerSgsnAddress();
  }

  public long getBearerRatType() {
    return edr.getBearerRatType();
  }
  
  /**
   * These setters are called with values computed elsewhere; they only store into fields and never
   * touch the wrapped record.
   */
  @Override
  public void setSegment(int seg) {
    this.segment = seg;
  }

  @Override
  public void setTopSubcr(int flag) {
    this.topsubcrFlag = flag;
  }

  @Override
  public void setUrlCategory(int urlcat) {
    this.urlCategory = urlcat;
  }

  @Override
  public void setSP(int spid) {
    this.sp = spid;
  }

  @Override
  public void setDeviceModel(int model) {
    this.deviceModel = model;
  }

  @Override
  public void setMobileAppType(int apptype) {
    this.mobieAppType = apptype;
  }

  @Override
  public void setMobileAppName(int appname) {
    this.mobileAppName = appname;
  }

  @Override
  public void setMobileAppCategory(int appcat) {
    this.mobileAppCategory = appcat;
  }
  
  public void setTTAppName(int appname) {
    this.ttAppName = appname;
  }

  public void setTTAppCategory(int ttcat) {
    this.ttAppCategory = ttcat;
  }

  public void setDuration(long dur) {
    this.duration = dur;
  }

  public void setApn(String apn) {
    this.apn = apn;
  }

  public void setApnGroup(long apn) {
    this.apnGroup = apn;
  }
  
  public void setGGSN(long ggsn) {
    this.ggsn = ggsn;
  }

  public void setSGSN(long sgsn) {
    this.sgsn = sgsn;
  }

  public void setRadioAccessType(long rat) {
    this.rat = rat;
  }

  @Override
  public String toString() {
    // Delegates to the wrapped record, so calling it after reset throws NullPointerException.
    return edr.toString();
  }
  public void setEDRFlowRecordIdl(EDRFlowRecordIdl edr) {
    this.edr = edr;
  }

  /**
   * Clears the record reference and every derived field back to zero or null so a reused instance
   * carries nothing over from the previous record; call setEDRFlowRecordIdl again before reading
   * record-backed values.
   */
  public void reset() {
    edr = null;
    segment = 0;
    topsubcrFlag = 0;
    urlCategory = 0;
    sp = 0;
    deviceModel = 0;
    mobileAppName = 0;
    mobieAppType = 0;
    mobileAppCategory = 0;
    rat = 0;
    ggsn = 0;
    sgsn = 0;
    rnc = 0;
    duration = 0;
    ttAppName = 0;
    ttAppCategory = 0;
    apn = null;
    apnGroup = 0;
  }
}
