/*
 * Registers with JAXB, through @XmlRegistry, factory methods that each create an empty Config or
 * one of its nested element types, for use when building them from XML.
 */
package com.welmerix.mapred.cdn2_2.config;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

	public Config.Pcsarange createConfigPcsarange() {
		return new Config.Pcsarange();
	}

	public Config.UsStateCodeList createConfigUsStateCodeList() {
		return new Config.UsStateCodeList();
	}

	public Config.GeoIpDb createConfigGeoIpDb() {
		return new Config.GeoIpDb();
	}

	public Config.AlertThresholdConfig createConfigAlertThresholdConfig() {
		return new Config.AlertThresholdConfig();
	}

	public Config.PersistenceServer createConfigPersistenceServer() {
		return new Config.PersistenceServer();
	}

	public Config.Ibs createConfigIbs() {
		return new Config.Ibs();
	}

	/**
	 * Builds the root object for the config element; its nested objects come from the other
	 * factory methods.
	 */
	public Config createConfig() {
		return new Config();
	}

}
