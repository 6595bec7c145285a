/*
 * Holds one syslog event record in a '|'-separated header plus '#'-separated key=value extension
 * layout, and lets Hadoop ship and sort it as a WritableComparable whose wire form is exactly the
 * toString text. An instance is first configured through setFieldsByName with header defaults and
 * the key name of each extension, which runCheck validates. set then parses one record into
 * per-record trap values and parsed Long fields, and reset clears those so the same configured
 * instance can take the next record. toString rebuilds the line from that state, preferring a trap
 * value over its default and an empty string over null, so write, readFields and compareTo all run
 * through this text.
 */
package com.welmerix.mapred.midm.job.ipToMdn;

import com.welmerix.mapred.common.util.subnet.SubnetUtils;
import com.welmerix.mapred.midm.annotation.ipToMdn.IpToMdnAnnotation;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.apache.hadoop.io.WritableComparable;

/**
 * Fields fall into three groups: configured defaults (plain names such as syslogVersion),
 * per-record values (the TrapValue fields plus the Long fields), and extension key names (the
 * Parameter fields).
 */
public class ArcSightSyslogMeasureSet implements WritableComparable<ArcSightSyslogMeasureSet> {

  // class that represents the IDL for your obj

  private static final Class<ArcSightSyslogMeasureSet> ipFixIdlClass = ArcSightSyslogMeasureSet.class;
  // fields array is thread safe, but the field values are not, so don't use
  // single instance across multiple threads.
  private static final Field[] fields = ipFixIdlClass.getDeclaredFields();

  /**
   * Used both to parse incoming timestamps in setTimestamp and to print them in toString, so the
   * two stay symmetric; month names follow the JVM default locale because no Locale is passed.
   */
  private static final String timeStampFormat = "MMM d yyyy HH:mm:ss z";
  /**
   * set splits on this with a plain String.split and no escape handling, so no extension value may
   * contain '#' or the positional token indices in set shift.
   */
  private static final String fieldSeparator = "#";

  /**
   * Header defaults such as this one come from setFieldsByName; the matching TrapValue field holds
   * the value parsed from a record and wins over the default in toString.
   */
  private String syslogVersion;
  private String syslogVersionTrapValue;
  private String deviceVendor;
  private String deviceProduct;
  private String deviceVersion;
  private String deviceVersionTrapValue;
  private String signatureId;
  private String signatureIdTrapValue;
  private String name;
  private String severity;
  private String severityTrapValue;
  /**
   * Extension defaults are kept as escaped text; set fills only the TrapValue, and an empty value
   * in a record leaves it null, so toString falls back to this default.
   */
  private String eventCount;
  private String eventCountTrapValue;
  private String customString1;
  private String customString1TrapValue;
  private String customString2;
  private String customString2TrapValue;
  private String customString3;
  private String customString3TrapValue;
  private String customString4;
  private String customString4TrapValue;
  private String customString5;
  private String customString5TrapValue;
  private String customString6;
  private String customString6TrapValue;
  private String customNumber2;
  private String customNumber2TrapValue;
  private String customNumber3;
  private String customNumber3TrapValue;
  private String targetDnsDomain;
  private String targetDnsDomainTrapValue;
  /**
   * Key names written before '=' in each extension; set overwrites them with the keys found in the
   * parsed record, and runCheck requires every one to be configured.
   */
  private String ipAddressParameter;
  private String sourcePortParameter;
  private String timestampParameter;
  private String mdnParameter;
  private String imsiParameter;
  private String privateIpParameter;
  private String eventCountParameter;
  private String customString1Parameter;
  private String customString2Parameter;
  private String customString3Parameter;
  private String customString4Parameter;
  private String customString5Parameter;
  private String customString6Parameter;
  private String customNumber2Parameter;
  private String customNumber3Parameter;
  private String targetDnsDomainParameter;
  /**
   * Filled per record by the private String setters; setFieldsByName cannot fill them because
   * Field.set rejects a String for a Long field, and runCheck requires them to be null after
   * configuration.
   */
  private Long ipAddress;
  private Long sourcePort;
  private Long timestamp;
  private Long mdn;
  private Long imsi;
  private Long privateIp;

  public String getSyslogVersion() {
    return syslogVersion;
  }

  public void setSyslogVersion(String syslogVersion) {
    this.syslogVersion = syslogVersion;
  }
  
  public String getSyslogVersionTrapValue() {
    return syslogVersionTrapValue;
  }

  public void setSyslogVersionTrapValue(String syslogVersionTrapValue) {
    this.syslogVersionTrapValue = syslogVersionTrapValue;
  }

  public String getDeviceVendor() {
    return deviceVendor;
  }

  public void setDeviceVendor(String deviceVendor) {
    this.deviceVendor = deviceVendor;
  }

  public String getDeviceProduct() {
    return deviceProduct;
  }

  public void setDeviceProduct(String deviceProduct) {
    this.deviceProduct = deviceProduct;
  }

  public String getDeviceVersion() {
    return deviceVersion;
  }

  public void setDeviceVersion(String deviceVersion) {
    this.deviceVersion = deviceVersion;
  }
  
  public String getDeviceVersionTrapValue() {
    return deviceVersionTrapValue;
  }

  public void setDeviceVersionTrapValue(String deviceVersionTrapValue) {
    this.deviceVersionTrapValue = deviceVersionTrapValue;
  }
  
  public String getSignatureId() {
    return signatureId;
  }

  public void setSignatureId(String signatureId) {
    this.signatureId = signatureId;
  }
  
  public String getSignatureIdTrapValue() {
    return signatureIdTrapValue;
  }

  public void setSignatureIdTrapValue(String signatureIdTrapValue) {
    this.signatureIdTrapValue = signatureIdTrapValue;
  }

  public String getSeverity() {
    return severity;
  }

  public void setSeverity(String severity) {
    this.severity = severity;
  }
  
  public String getSeverityTrapValue() {
    return severityTrapValue;
  }

  public void setSeverityTrapValue(String severityTrapValue) {
    this.severityTrapValue = severityTrapValue;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getIpAddressParameter() {
    return ipAddressParameter;
  }

  public void setIpAddressParameter(String ipAddressParameter) {
    this.ipAddressParameter = ipAddressParameter;
  }

  public String getSourcePortParameter() {
    return sourcePortParameter;
  }

  public void setSourcePortParameter(String sourcePortParameter) {
    this.sourcePortParameter = sourcePortParameter;
  }

  public String getTimestampParameter() {
    return timestampParameter;
  }

  public void setTimestampParameter(String timestampParameter) {
    this.timestampParameter = timestampParameter;
  }

  public String getMdnParameter() {
    return mdnParameter;
  }

  public void setMdnParameter(String mdnParameter) {
    this.mdnParameter = mdnParameter;
  }

  public String getImsiParameter() {
    return imsiParameter;
  }

  public void setImsiParameter(String imsiParameter) {
    this.imsiParameter = imsiParameter;
  }

  public String getPrivateIpParameter() {
    return privateIpParameter;
  }

  public void setPrivateIpParameter(String privateIpParameter) {
    this.privateIpParameter = privateIpParameter;
  }

  public Long getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(Long timestamp) {
    this.timestamp = timestamp;
  }

  public Long getIpAddress() {
    return ipAddress;
  }

  public void setIpAddress(Long ipAddress) {
    this.ipAddress = ipAddress;
  }

  public Long getSourcePort() {
    return sourcePort;
  }

  public void setSourcePort(Long sourcePort) {
    this.sourcePort = sourcePort;
  }

  public Long getMdn() {
    return mdn;
  }

  public void setMdn(Long mdn) {
    this.mdn = mdn;
  }

  public Long getImsi() {
    return imsi;
  }

  public void setImsi(Long imsi) {
    this.imsi = imsi;
  }

  public Long getPrivateIp() {
    return privateIp;
  }

  public void setPrivateIp(Long privateIp) {
    this.privateIp = privateIp;
  }

  public String getEventCount() {
    return eventCount;
  }

  public String getEventCountTrapValue() {
    return eventCountTrapValue;
  }

  public String getCustomString1() {
    return customString1;
  }

  public String getCustomString1TrapValue() {
    return customString1TrapValue;
  }

  public String getCustomString2() {
    return customString2;
  }

  public String getCustomString2TrapValue() {
    return customString2TrapValue;
  }

  public String getCustomString3() {
    return customString3;
  }

  public String getCustomString3TrapValue() {
    return customString3TrapValue;
  }

  public String getCustomString4() {
    return customString4;
  }

  public String getCustomString4TrapValue() {
    return customString4TrapValue;
  }

  public String getCustomString5() {
    return customString5;
  }

  public String getCustomString5TrapValue() {
    return customString5TrapValue;
  }

  public String getCustomString6() {
    return customString6;
  }

  public String getCustomString6TrapValue() {
    return customString6TrapValue;
  }

  public String getCustomNumber2() {
    return customNumber2;
  }

  public String getCustomNumber2TrapValue() {
    return customNumber2TrapValue;
  }

  public String getCustomNumber3() {
    return customNumber3;
  }

  public String getCustomNumber3TrapValue() {
    return customNumber3TrapValue;
  }

  public String getTargetDnsDomain() {
    return targetDnsDomain;
  }

  public String getTargetDnsDomainTrapValue() {
    return targetDnsDomainTrapValue;
  }

  public void setEventCount(String eventCount) {
    this.eventCount = eventCount;
  }

  public void setEventCountTrapValue(String eventCountTrapValue) {
    this.eventCountTrapValue = eventCountTrapValue;
  }

  public void setCustomString1(String customString1) {
    this.customString1 = customString1;
  }

  public void setCustomString1TrapValue(String customString1TrapValue) {
    this.customString1TrapValue = customString1TrapValue;
  }

  public void setCustomString2(String customString2) {
    this.customString2 = customString2;
  }

  public void setCustomString2TrapValue(String customString2TrapValue) {
    this.customString2TrapValue = customString2TrapValue;
  }

  public void setCustomString3(String customString3) {
    this.customString3 = customString3;
  }

  public void setCustomString3TrapValue(String customString3TrapValue) {
    this.customString3TrapValue = customString3TrapValue;
  }

  public void setCustomString4(String customString4) {
    this.customString4 = customString4;
  }

  public void setCustomString4TrapValue(String customString4TrapValue) {
    this.customString4TrapValue = customString4TrapValue;
  }

  public void setCustomString5(String customString5) {
    this.customString5 = customString5;
  }

  public void setCustomString5TrapValue(String customString5TrapValue) {
    this.customString5TrapValue = customString5TrapValue;
  }

  public void setCustomString6(String customString6) {
    this.customString6 = customString6;
  }

  public void setCustomString6TrapValue(String customString6TrapValue) {
    this.customString6TrapValue = customString6TrapValue;
  }

  public void setCustomNumber2(String customNumber2) {
    this.customNumber2 = customNumber2;
  }

  public void setCustomNumber2TrapValue(String customNumber2TrapValue) {
    this.customNumber2TrapValue = customNumber2TrapValue;
  }

  public void setCustomNumber3(String customNumber3) {
    this.customNumber3 = customNumber3;
  }

  public void setCustomNumber3TrapValue(String customNumber3TrapValue) {
    this.customNumber3TrapValue = customNumber3TrapValue;
  }

  public void setTargetDnsDomain(String targetDnsDomain) {
    this.targetDnsDomain = targetDnsDomain;
  }

  public void setTargetDnsDomainTrapValue(String targetDnsDomainTrapValue) {
    this.targetDnsDomainTrapValue = targetDnsDomainTrapValue;
  }

  public String getEventCountParameter() {
    return eventCountParameter;
  }

  public String getCustomString1Parameter() {
    return customString1Parameter;
  }

  public String getCustomString2Parameter() {
    return customString2Parameter;
  }

  public String getCustomString3Parameter() {
    return customString3Parameter;
  }

  public String getCustomString4Parameter() {
    return customString4Parameter;
  }

  public String getCustomString5Parameter() {
    return customString5Parameter;
  }

  public String getCustomString6Parameter() {
    return customString6Parameter;
  }

  public String getCustomNumber2Parameter() {
    return customNumber2Parameter;
  }

  public String getCustomNumber3Parameter() {
    return customNumber3Parameter;
  }

  public String getTargetDnsDomainParameter() {
    return targetDnsDomainParameter;
  }

  public void setEventCountParameter(String eventCountParameter) {
    this.eventCountParameter = eventCountParameter;
  }

  public void setCustomString1Parameter(String customString1Parameter) {
    this.customString1Parameter = customString1Parameter;
  }

  public void setCustomString2Parameter(String customString2Parameter) {
    this.customString2Parameter = customString2Parameter;
  }

  public void setCustomString3Parameter(String customString3Parameter) {
    this.customString3Parameter = customString3Parameter;
  }

  public void setCustomString4Parameter(String customString4Parameter) {
    this.customString4Parameter = customString4Parameter;
  }

  public void setCustomString5Parameter(String customString5Parameter) {
    this.customString5Parameter = customString5Parameter;
  }

  public void setCustomString6Parameter(String customString6Parameter) {
    this.customString6Parameter = customString6Parameter;
  }

  public void setCustomNumber2Parameter(String customNumber2Parameter) {
    this.customNumber2Parameter = customNumber2Parameter;
  }

  public void setCustomNumber3Parameter(String customNumber3Parameter) {
    this.customNumber3Parameter = customNumber3Parameter;
  }

  public void setTargetDnsDomainParameter(String targetDnsDomainParameter) {
    this.targetDnsDomainParameter = targetDnsDomainParameter;
  }

  /**
   * Null or empty text gives null, otherwise Long.parseLong, e.g. "443" gives 443; non-numeric or
   * out-of-range text throws NumberFormatException, which is not caught here and so escapes from
   * set.
   */
  private Long getLongValue(String strValue){
    return (strValue == null || strValue.isEmpty()) ? null : Long.parseLong(strValue);
  }

  /**
   * Accepts either formatted date text or a plain number of seconds. A numeric string such as
   * 1420452000 fails the date parse and is stored as is by the fallback.
   */
  private void setTimestamp(String timestamp) {
    boolean tsParseError = false;
    try {
      SimpleDateFormat sf = new SimpleDateFormat(timeStampFormat);
      // The ParsePosition form returns null on a mismatch instead of throwing; a null argument
      // throws NullPointerException, which the catch turns into the fallback path and so a null
      // timestamp.
      Date d = sf.parse(timestamp,new ParsePosition(0));
      if(d == null){
        tsParseError = true;
      }else{
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        // Stored as epoch seconds; toString multiplies by 1000 again. The Calendar's zone does not
        // matter here because the millisecond value is absolute.
        this.timestamp = cal.getTimeInMillis()/1000;
      }
    }catch(Exception pe){
      tsParseError = true;
    }
    if(tsParseError){
      // This fallback runs outside the try, so text that is neither a date nor a number throws
      // NumberFormatException to the caller.
      this.timestamp = getLongValue(timestamp);  
    }
  }

  private void setSourcePort(String sourcePort) {
    this.sourcePort = getLongValue(sourcePort);
  }

  private void setMdn(String mdn) {
    this.mdn = getLongValue(mdn);
  }

  private void setImsi(String imsi) {
    this.imsi = getLongValue(imsi);
  }

  private void setIpAddress(String ipAddress) {
    this.ipAddress = getIP(ipAddress);
  }

  private void setPrivateIp(String privateIP) {
    privateIp = getIP(privateIP);
  }

  /**
   * Converts through IpToMdnAnnotation.getIPAsNum and widens to long; toString later rebuilds
   * dotted text from the low 32 bits, so the original text form is not kept.
   */
  private Long getIP(String ipAddress){
    return (ipAddress == null || ipAddress.isEmpty()) ? null : (long)IpToMdnAnnotation.getIPAsNum(ipAddress);
  }

  /**
   * True only once an mdn value has been parsed by set or assigned through setMdn.
   */
  public boolean isResultSuccess() {
    return ((mdn != null));
  }

  /**
   * writeUTF prefixes a two-byte length and throws UTFDataFormatException when the encoded line
   * exceeds 65535 bytes.
   */
  public void write(DataOutput out) throws IOException {
    out.writeUTF(this.toString());
  }

  /**
   * Rebuilds state with set, which leaves the configured defaults untouched; on an unconfigured
   * instance those are null, so empty values stay empty in toString.
   */
  public void readFields(DataInput in) throws IOException {
    set(in.readUTF());
  }

  /**
   * Both strings are rebuilt on every call, and the order is character-wise on the header first,
   * so a syslog version "10" sorts before "9".
   */
  public int compareTo(ArcSightSyslogMeasureSet w) {
    // Orders instances by their serialised text, so equal records compare as equal.
    return this.toString().compareTo(w.toString());
  }

  @Override
  public String toString() {
    // Emits fields in the exact order set reads them: seven '|'-terminated header values, then
    // sixteen key=value extensions joined by '#'.
    StringBuilder builder = new StringBuilder();
    // Per-record value first, then configured default, then empty text; an empty-string trap value
    // still wins because only null falls through.
    String syslogVersionValue = (syslogVersionTrapValue != null) ? syslogVersionTrapValue : ((syslogVersion == null) ? "" : syslogVersion);
    builder.append(syslogVersionValue).append('|');
    builder.append((deviceVendor == null)? "" : deviceVendor).append('|');
    builder.append((deviceProduct == null)? "" : deviceProduct).append('|');
    String deviceVersionValue = (deviceVersionTrapValue != null) ? deviceVersionTrapValue : ((deviceVersion == null) ? "" : deviceVersion);
    builder.append(deviceVersionValue).append('|');
    String signatureIdValue = (signatureIdTrapValue != null) ? signatureIdTrapValue : ((signatureId == null) ? "" : signatureId);
    builder.append(signatureIdValue).append('|');
    builder.append((name == null)? "" : name).append('|');
    String severityValue = (severityTrapValue != null) ? severityTrapValue : ((severity == null) ? "" : severity);
    builder.append(severityValue).append('|');
    // Values are appended as stored, so escapes kept by set (for example a\=b) are written back
    // unchanged and split the same way on the next parse.
    builder.append(eventCountParameter).append('=').append((eventCountTrapValue != null) ? eventCountTrapValue: ((eventCount == null)? "" : eventCount)).append(fieldSeparator);
    builder.append(customString1Parameter).append('=').append((customString1TrapValue != null) ? customString1TrapValue : ((customString1 == null)? "" : customString1)).append(fieldSeparator);
    builder.append(customString2Parameter).append('=').append((customString2TrapValue != null) ? customString2TrapValue : ((customString2 == null)? "" : customString2)).append(fieldSeparator);
    builder.append(customString3Parameter).append('=').append((customString3TrapValue != null) ? customString3TrapValue : ((customString3 == null)? "" : customString3)).append(fieldSeparator);
    builder.append(customString4Parameter).append('=').append((customString4TrapValue != null) ? customString4TrapValue : ((customString4 == null)? "" : customString4)).append(fieldSeparator);
    builder.append(customString5Parameter).append('=').append((customString5TrapValue != null) ? customString5TrapValue : ((customString5 == null)? "" : customString5)).append(fieldSeparator);
    builder.append(customString6Parameter).append('=').append((customString6TrapValue != null) ? customString6TrapValue : ((customString6 == null)? "" : customString6)).append(fieldSeparator);
    builder.append(customNumber2Parameter).append('=').append((customNumber2TrapValue != null) ? customNumber2TrapValue : ((customNumber2 == null)? "" : customNumber2)).append(fieldSeparator);
    builder.append(customNumber3Parameter).append('=').append((customNumber3TrapValue != null) ? customNumber3TrapValue : ((customNumber3 == null)? "" : customNumber3)).append(fieldSeparator);
    builder.append(targetDnsDomainParameter).append('=').append((targetDnsDomainTrapValue != null) ? targetDnsDomainTrapValue : ((targetDnsDomain == null)? "" : targetDnsDomain)).append(fieldSeparator);
    String ipAddressStr = "";
    if(ipAddress != null) {
      // intValue keeps the low 32 bits of the stored long for SubnetUtils to render; a null
      // address yields the key followed by '=' and nothing else.
      ipAddressStr = SubnetUtils.format(SubnetUtils.toArray(ipAddress.intValue()));
    }
    builder.append(ipAddressParameter).append('=').append(ipAddressStr).append(fieldSeparator);
    builder.append(sourcePortParameter).append('=').append((sourcePort == null)? "" : sourcePort).append(fieldSeparator);
    builder.append(timestampParameter).append('=');
    // Seconds are scaled back to milliseconds and printed with timeStampFormat, whose 'z' letter
    // writes a zone name so setTimestamp can read the zone from the text.
    if(timestamp != null) {
      try {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        cal.setTimeInMillis((long)timestamp*1000);
        Date d = cal.getTime();
        SimpleDateFormat sf = new SimpleDateFormat(timeStampFormat);
        String stime = sf.format(d, new StringBuffer(),new FieldPosition(0)).toString();
        builder.append(stime);
      }catch(Exception fe) {
        fe.printStackTrace();
        builder.append("");
      }
    }else{
      builder.append("");
    }
    // Appended on both branches so the extension count stays at sixteen.
    builder.append(fieldSeparator);
    builder.append(mdnParameter).append('=').append((mdn == null)? "" : mdn).append(fieldSeparator);
    builder.append(imsiParameter).append('=').append((imsi == null)? "" : imsi).append(fieldSeparator);
    String privateIpStr = "";
    if(privateIp != null) {
      privateIpStr = SubnetUtils.format(SubnetUtils.toArray(privateIp.intValue()));
    }
    // No separator after the last extension, so set's '#' split yields exactly sixteen tokens.
    builder.append(privateIpParameter).append('=').append(privateIpStr);
    return builder.toString();
  }

  /**
   * Expects exactly the layout toString produces; fewer than 8 header tokens or 16 extension
   * tokens throws ArrayIndexOutOfBoundsException. Defaults are not touched, only trap values, key
   * names and Long fields.
   */
  public void set(String stringData) {
    //[0, 7] -> headers & Data followed by null or extensions
    String[] tokens = stringData.trim().split("(?<=(?<!\\\\)(\\\\\\\\){0,100})\\|", 8);
    // The split above matches only a '|' preceded by an even run of backslashes (up to 200), that
    // is, an unescaped pipe, and the limit of 8 leaves later pipes inside the extension token; for
    // a\|b|c the tokens are a\|b and c, with the escape kept.
    syslogVersionTrapValue = tokens[0];
    deviceVendor = tokens[1];
    deviceProduct = tokens[2];
    deviceVersionTrapValue = tokens[3];
    signatureIdTrapValue = tokens[4];
    name = tokens[5];
    severityTrapValue = tokens[6];
    // String.split drops trailing empty tokens, so every one of the 16 slots must carry its key
    // for dataTokens[15] to exist.
    String[] dataTokens = tokens[7].split(fieldSeparator);
    // Same rule as the header split: only an '=' that is not escaped by a backslash separates key
    // from value.
    String fieldSplitRegex = "(?<=(?<!\\\\)(\\\\\\\\){0,100})=";
    String[] arr = dataTokens[0].split(fieldSplitRegex);
    eventCountParameter = arr[0];
    // Length is 2 only for key=value with one unescaped '='. "cnt=" gives just "cnt" because the
    // trailing empty part is dropped, so the trap value becomes null; a second unescaped '=' gives
    // three parts and also null.
    setEventCountTrapValue((arr.length==2) ? arr[1] : null);
    
    arr = dataTokens[1].split(fieldSplitRegex);
		customString1Parameter = arr[0];
		setCustomString1TrapValue((arr.length==2) ? arr[1] : null);
		
		arr = dataTokens[2].split(fieldSplitRegex);
		customString2Parameter = arr[0];
		setCustomString2TrapValue((arr.length==2) ? arr[1] : null);
		
		arr = dataTokens[3].split(fieldSplitRegex);
		customString3Parameter = arr[0];
		setCustomString3TrapValue((arr.length==2) ? arr[1] : null);
		
		arr = dataTokens[4].split(fieldSplitRegex);
		customString4Parameter = arr[0];
		setCustomString4TrapValue((arr.length==2) ? arr[1] : null);
		
		arr = dataTokens[5].split(fieldSplitRegex);
		customString5Parameter = arr[0];
		setCustomString5TrapValue((arr.length==2) ? arr[1] : null);
		
		arr = dataTokens[6].split(fieldSplitRegex);
		customString6Parameter = arr[0];
		setCustomString6TrapValue((arr.length==2) ? arr[1] : null);
		
		arr = dataTokens[7].split(fieldSplitRegex);
		customNumber2Parameter = arr[0];
		setCustomNumber2TrapValue((arr.length==2) ? arr[1] : null);
		
		arr = dataTokens[8].split(fieldSplitRegex);
		customNumber3Parameter = arr[0];
		setCustomNumber3TrapValue((arr.length==2) ? arr[1] : null);
		
		arr = dataTokens[9].split(fieldSplitRegex);
		targetDnsDomainParameter = arr[0];
		setTargetDnsDomainTrapValue((arr.length==2) ? arr[1] : null);
    
    // The value is stored as a number, so toString emits the SubnetUtils rendering of that number
    // rather than the original text.
    arr = dataTokens[10].split(fieldSplitRegex);
    ipAddressParameter = arr[0];
    setIpAddress((arr.length==2) ? arr[1] : null);
    
    arr = dataTokens[11].split(fieldSplitRegex);
    sourcePortParameter = arr[0];
    // Non-numeric port text throws NumberFormatException from getLongValue.
    setSourcePort((arr.length==2) ? arr[1] : null);
    
    arr = dataTokens[12].split(fieldSplitRegex);
    timestampParameter = arr[0];
    // The conditional's static type is String, so this and the neighbouring calls resolve to the
    // private String overloads rather than the public Long setters.
    setTimestamp((arr.length==2) ? arr[1] : null);
    
    arr = dataTokens[13].split(fieldSplitRegex);
    mdnParameter = arr[0];
    // This value decides isResultSuccess.
    setMdn((arr.length==2) ? arr[1] : null);
    
    arr = dataTokens[14].split(fieldSplitRegex);
    imsiParameter = arr[0];
    setImsi((arr.length==2) ? arr[1] : null);
    
    arr = dataTokens[15].split(fieldSplitRegex);
    privateIpParameter = arr[0];
    setPrivateIp((arr.length==2) ? arr[1] : null);
  }
  
  // Only to be used for debugging and logging, Use toString for all other purposes
  public String toStringPrint() {
    // Shows key names, per-record trap values and parsed Long fields but none of the configured
    // defaults, so a field that toString fills from a default appears here as null.
    return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).
        append("syslogVersion", syslogVersionTrapValue).
        append("deviceVendor", deviceVendor).
        append("deviceProduct", deviceProduct).
        append("deviceVersion", deviceVersionTrapValue).
        append("signatureId", signatureIdTrapValue).
        append("name", name).
        append("severity", severityTrapValue).
        append("ipAddressParameter", ipAddressParameter).
        append("sourcePortParameter", sourcePortParameter).
        append("timestampParameter", timestampParameter).
        append("mdnParameter", mdnParameter).
        append("imsiParameter", imsiParameter).
        append("privateIpParameter", privateIpParameter).
        append("eventCountParameter", eventCountParameter).
        append("customString1Parameter", customString1Parameter).
        append("customString2Parameter", customString2Parameter).
        append("customString3Parameter", customString3Parameter).
        append("customString4Parameter", customString4Parameter).
        append("customString5Parameter", customString5Parameter).
        append("customString6Parameter", customString6Parameter).
        append("customNumber2Parameter", customNumber2Parameter).
        append("customNumber3Parameter", customNumber3Parameter).
        append("targetDnsDomainParameter", targetDnsDomainParameter).
        append("eventCount", eventCountTrapValue).
        append("customString1", customString1TrapValue).
        append("customString2", customString2TrapValue).
        append("customString3", customString3TrapValue).
        append("customString4", customString4TrapValue).
        append("customString5", customString5TrapValue).
        append("customString6", customString6TrapValue).
        append("customNumber2", customNumber2TrapValue).
        append("customNumber3", customNumber3TrapValue).
        append("targetDnsDomain", targetDnsDomainTrapValue).
        append("ipAddress", ipAddress).
        append("sourcePort", sourcePort).
        append("timestamp", timestamp).
        append("mdn", mdn).
        append("imsi", imsi).
        append("privateIp", privateIp).
        toString();
  }
  
  /**
   * Clears only per-record state: trap values, the three header fields that have no default, and
   * the parsed Longs. Configured defaults and key names stay, so a configured instance can be
   * reused for the next record.
   */
  public void reset() {
    syslogVersionTrapValue = null;
    deviceVendor = null;
    deviceProduct = null;
    deviceVersionTrapValue = null;
    signatureIdTrapValue = null;
    name = null;
    severityTrapValue = null;
    eventCountTrapValue = null;
    customString1TrapValue = null;
    customString2TrapValue = null;
    customString3TrapValue = null;
    customString4TrapValue = null;
    customString5TrapValue = null;
    customString6TrapValue = null;
    customNumber2TrapValue = null;
    customNumber3TrapValue = null;
    targetDnsDomainTrapValue = null;
    ipAddress = null;
    sourcePort = null;
    timestamp = null;
    mdn = null;
    imsi = null;
    privateIp = null;
  }
  
  /*
   * Config is a comma separated list of fieldName:value pairs, e.g.
   * "syslogVersion:<v>,deviceVersion:<v>,signatureId:<v>,severity:<v>,ipAddressParameter:<v>,..."
   */
  public void setFieldsByName(String config) {
    // Nothing is assigned before this check, so a null config leaves the instance unchanged.
    if(config == null) {
      throw new IllegalArgumentException("Null config passed to setFieldsByName");
    }
    Map<String, String> map = new HashMap<String, String>();
    // Values cannot contain ',' or ':' because both are split without escaping: "key:a:b" keeps
    // only a, and "key:" or "key" maps to an empty string. A repeated key keeps its last value.
    String[] tokens = config.split(","); 
    for(String token : tokens) {
      String[] arr = token.split(":");
      // Escaped before storage because toString writes the stored text verbatim into the line.
      map.put(arr[0], arr.length < 2 ? "" : getEscapedString(arr[0], arr[1]));
    }
    // Built from every field declared on the class, so lookups fail only for names that do not
    // exist here.
    Map<String, Field> fieldMap = new HashMap<String, Field>();
    if(fields!=null) {
      for(Field field : fields) {
        fieldMap.put(field.getName(), field);
      }
    }
    // HashMap order is unspecified, but each key targets a distinct field, so the outcome does not
    // depend on it; an exception partway leaves fields assigned before it in place.
    for (Map.Entry<String, String> entry : map.entrySet()) {
      setFieldsByName(entry.getKey(), entry.getValue(), fieldMap);
    }
    // Runs after all assignments so that the whole configuration is checked at once.
    runCheck();
  }
  
  /*Things to be escaped in Values
   **syslogVersion|deviceVersion|signatureId|severity
   *1. |(Pipe)
   *2. \(backslash) 
   **Remaining Value
   *1. =(Equals)
   *2. \n(New Line)
   *3. \(backslash) 
   */
  private String getEscapedString(String propName, String value) {
    // Null or blank values are returned unchanged, e.g. "  " stays as two spaces.
    if(value == null || value.trim().length() == 0) {
      return value;
    }
    // Backslashes are doubled first so the backslashes added for pipes are not doubled again;
    // a|b\c becomes a\|b\\c, matching the header split in set.
    if (propName.equals("syslogVersion") || propName.equals("deviceVersion") || propName.equals("signatureId") || propName.equals("severity")) {
       return value.replace("\\", "\\\\").replace("|", "\\|");
    } else {
       // Extension values escape backslash, then '=', then the JVM line separator as backslash-n;
       // x=y becomes x\=y, which set's '=' split keeps together.
       return (value.replace("\\", "\\\\").replace("=", "\\=") ).replace(System.getProperty("line.separator"), "\\n");
    }
  }

  private void setFieldsByName(String fieldName, String fieldValue, Map<String, Field> fieldMap) {
    Field field = fieldMap.get(fieldName);
    // An unknown name aborts the whole call with IllegalArgumentException.
    if (field == null) {
      throw new IllegalArgumentException("Unable to find field with name: " + fieldName);
    }
    // The public path never passes null here, since missing values become empty strings.
    if(fieldValue == null) {
      throw new IllegalArgumentException(fieldName + ": Field value cannot be null");
    }
    try {
      // Field.set reaches these private fields because the call comes from the declaring class; a
      // String into a Long field or into a static final field throws, which is rethrown as
      // IllegalArgumentException.
      field.set(this, fieldValue);
    } catch (Exception e) {
      throw new IllegalArgumentException("Exception occurred while setting value for field:" + fieldName + " with value:" + fieldValue);
    }
  }
  
  /**
   * Enforces the configuration contract: header defaults and all 16 key names must be set, while
   * fields that are only filled per record must stay null.
   */
  private void runCheck() {
    // An empty string from "key:" counts as set, since only null fails this check.
    if (syslogVersion == null || deviceVersion == null || signatureId == null || severity == null || ipAddressParameter == null 
        || sourcePortParameter == null || timestampParameter == null || mdnParameter == null || imsiParameter == null 
        || privateIpParameter == null || eventCountParameter == null || customString1Parameter == null || customString2Parameter == null 
        || customString3Parameter == null || customString4Parameter == null || customString5Parameter == null || customString6Parameter == null 
        || customNumber2Parameter == null || customNumber3Parameter == null || targetDnsDomainParameter == null) {
      throw new IllegalArgumentException("Default value not set for one of the fields with default value");
    }
    // deviceVendor, deviceProduct and name have no defaults and the Long fields are filled per
    // record, so assigning any of them in config is rejected; trap values are not checked.
    if (deviceVendor != null || deviceProduct != null || name != null || ipAddress != null || sourcePort != null 
        || timestamp != null || mdn != null || imsi != null || privateIp != null) {
      throw new IllegalArgumentException("Default value set for one of the fields with non default value");
    }
  }

}
