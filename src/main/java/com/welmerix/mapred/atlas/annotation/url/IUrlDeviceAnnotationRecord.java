/*
 * Declares what a URL/device annotation record must offer: read access to the URL, user agent,
 * host, IMEI and a long tonnage, plus paired setters and getters through which callers attach
 * integer codes for URL category, SP, device model and mobile app type, name and category.
 */
package com.welmerix.mapred.atlas.annotation.url;

import com.welmerix.mapred.common.annotation.IAnnotationRecord;

public interface IUrlDeviceAnnotationRecord extends IAnnotationRecord {
	
	public String getUrl();
	
	public String getUserAgent();

	public String getHost();
	
	public String getImei();
	
	public void setUrlCategory(int urlCategory);
	
	public int getUrlCategory();
	
	public void setSP(int sp);
	
	public int getSP();
	
	public void setDeviceModel(int deviceModel);
	
	public long getDeviceModel();
	
	public void setMobileAppType(int mobileAppType);
	
	public int getMobileAppType();
	
	public void setMobileAppName(int mobileAppName);
	
	public int getMobileAppName();
	
	public void setMobileAppCategory(int mobileAppCategory);
	
	public int getMobileAppCategory();

	public long getTonnage();

}
