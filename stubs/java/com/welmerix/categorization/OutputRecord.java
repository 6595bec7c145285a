// Stand-in for the maker's traffic categorization library, which no registry serves: the
// categories found for one record. An attribute that was not found is "UNKNOWN".
package com.welmerix.categorization;

public class OutputRecord {

	private String urlCategory;
	private String urlBusinessEntity;
	private String mobileDeviceModel;
	private String mobileApplicationType;
	private String mobileAppName;
	private String mobileAppCategory;

	public String getUrlCategory() {
		return urlCategory;
	}

	public void setUrlCategory(String urlCategory) {
		this.urlCategory = urlCategory;
	}

	/**
	 * The service provider behind the URL.
	 */
	public String getUrlBusinessEntity() {
		return urlBusinessEntity;
	}

	public void setUrlBusinessEntity(String urlBusinessEntity) {
		this.urlBusinessEntity = urlBusinessEntity;
	}

	public String getMobileDeviceModel() {
		return mobileDeviceModel;
	}

	public void setMobileDeviceModel(String mobileDeviceModel) {
		this.mobileDeviceModel = mobileDeviceModel;
	}

	public String getMobileApplicationType() {
		return mobileApplicationType;
	}

	public void setMobileApplicationType(String mobileApplicationType) {
		this.mobileApplicationType = mobileApplicationType;
	}

	public String getMobileAppName() {
		return mobileAppName;
	}

	public void setMobileAppName(String mobileAppName) {
		this.mobileAppName = mobileAppName;
	}

	public String getMobileAppCategory() {
		return mobileAppCategory;
	}

	public void setMobileAppCategory(String mobileAppCategory) {
		this.mobileAppCategory = mobileAppCategory;
	}
}
