/*
 * Adapts one IPFIX flow record to the annotation record interfaces. Traffic and HTTP fields are
 * read from the wrapped record, while values such as MIME type, segment, device, MDN and IMSI are
 * held in fields set afterwards. Fields that IPFIX does not supply get fixed answers: null for
 * IMEI and the subscriber string, the not-found constants of the GGSN, SGSN, RAT and APN group
 * annotators, and -1 for RNC. Like the EDR record, an instance is reused by calling reset and then
 * setIPFixFlowRecordIdl, and record-backed getters throw NullPointerException while no record is
 * set.
 */
package com.welmerix.mapred.atlas.annotation;

import collector.adapters.IpfixFlowRecordIdl;

import com.welmerix.mapred.atlas.annotation.apn.ApnGroupAnnotation;
import com.welmerix.mapred.atlas.annotation.ggsn.GgsnAnnotation;
import com.welmerix.mapred.atlas.annotation.mime.IMimeTypeIdAnnotationRecord;
import com.welmerix.mapred.atlas.annotation.rat.RatTypeAnnotation;
import com.welmerix.mapred.atlas.annotation.segment.ISegmentAnnotationRecord;
import com.welmerix.mapred.atlas.annotation.sgsn.SgsnAnnotation;
import com.welmerix.mapred.atlas.annotation.subcrdev.ISubscriberDeviceAnnotationRecord;
import com.welmerix.mapred.atlas.annotation.subib.ISubscriberIBAnnotationRecord;
import com.welmerix.mapred.atlas.annotation.topsubcr.ITopSubscriberAnnotationRecord;
import com.welmerix.mapred.atlas.annotation.url.IUrlDeviceAnnotationRecord;
import com.welmerix.mapred.common.annotation.IDurationAnnotationRecord;

public class IPFixAnnotationRecord implements IMimeTypeIdAnnotationRecord, IDurationAnnotationRecord,
  ISegmentAnnotationRecord, ITopSubscriberAnnotationRecord, IUrlDeviceAnnotationRecord,
  ISubscriberDeviceAnnotationRecord, ISubscriberIBAnnotationRecord {

  private IpfixFlowRecordIdl ipfix;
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
  private int privateIP;
  private long mdn;
  private long imsi;
  
  public String getContentType() {
    return ipfix.getContentType();
  }

  public long getStartTime() {
    // Start and end times are the record's flow start and end seconds.
    return ipfix.getFlowStartSeconds();
  }

  public long getEndTime() {
    return ipfix.getFlowEndSeconds();
  }

  public String getUrl() {
    return ipfix.getUrl();
  }

  public String getUserAgent() {
    return ipfix.getUserAgent();
  }

  public String getHost() {
    return ipfix.getHost();
  }

  public String getImei() {
    return null;
  }

  public String getSubscriberIdAsString() {
    return null;
  }
  
  public long getSubscriberId() {
    // The numeric subscriber id is the MDN stored through setMdn, so it is 0 until that setter
    // runs and again after reset.
    return mdn;
  }
  
  public int getSegment() {
    return segment;
  }

  public int getMimeType(){
    return mimeType;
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
  
  public int getPrivateIP() {
    return privateIP;
  }

  public int getSourceIpv4Address() {
    return ipfix.getSourceIpv4Address();
  }

  public short getSourcePort() {
    return ipfix.getSourceTransportPort();
  }
  public long getMdn() {
    return mdn;
  }

  public long getImsi() {
    return imsi;
  }
  
  public long getGGSN() {
    // Returns the GGSN annotator's not-found constant for every record, since no GGSN address is
    // read from IPFIX; the three getters below follow the same pattern for their own annotators.
    return GgsnAnnotation.GGSN_NOT_FOUND;
  }

  public long getSGSN() {
    return SgsnAnnotation.SGSN_NOT_FOUND;
  }

  public long getRadioAccessType() {
    return RatTypeAnnotation.RAT_TYPE_NOT_FOUND;
  }

  public long getApnGroup() {
    return ApnGroupAnnotation.APN_GROUP_NOT_FOUND;
  }

  public long getRnc() {
    return -1;
  }

  public String getCellSector() {
    return "cellidnotfound";
  }
  
  public long getTonnage() {
    // Unlike the EDR version there is no widening cast here, so the sum is computed in whatever
    // type the record returns for downlink and uplink.
    return ipfix.getDownlink() + ipfix.getUplink();
  }
 
  @Override
  public void setMimeType(int mime){
    this.mimeType=mime;
  }
  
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

  public void setDuration(long dur) {
    this.duration = dur;
  }
  
  public void setPrivateIP(int ip) {
    this.privateIP = ip;
  }

  public void setMdn(long m) {
    this.mdn=m;
  }
  
  public void setImsi(long i) {
    this.imsi=i;
  }
  
  @Override
  public String toString() {
    // Delegates to the wrapped record, so a record must be set first.
    return ipfix.toString();
  }
  
  public void setIPFixFlowRecordIdl(IpfixFlowRecordIdl ipfix) {
    this.ipfix = ipfix;
  }

  /**
   * Clears the record reference and every stored value to zero or null; set a new record with
   * setIPFixFlowRecordIdl before reading record-backed fields again.
   */
  public void reset() {
    ipfix = null;
    mimeType = 0;
    segment = 0;
    topsubcrFlag = 0;
    urlCategory = 0;
    sp = 0;
    deviceModel = 0;
    mobileAppName = 0;
    mobieAppType = 0;
    mobileAppCategory = 0;
    rat = 0;
    duration = 0;
    privateIP = 0;
    mdn = 0;
    imsi = 0;
  }
}
