package com.welmerix.mapred.reflex.netreflex.config;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for the JAXB classes in the
 * com.welmerix.mapred.reflex.netreflex.config package.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * the classes in package: com.welmerix.mapred.reflex.netreflex.config
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link Config.Exporterid }
	 * 
	 */
	public Config.Exporterid createConfigExporterid() {
		// This returns a fresh instance with a null filename and false flags. The caller must fill
		// in filename before marshalling, or the required element is omitted.
		return new Config.Exporterid();
	}

	/**
	 * Create an instance of {@link Config.Pib }
	 * 
	 */
	public Config.Pib createConfigPib() {
		return new Config.Pib();
	}

	/**
	 * Create an instance of {@link Config.Cosidmap }
	 * 
	 */
	public Config.Cosidmap createConfigCosidmap() {
		return new Config.Cosidmap();
	}

	/**
	 * Create an instance of {@link Config.DoneFlag }
	 * 
	 */
	public Config.DoneFlag createConfigDoneFlag() {
		// Both name and directory start as null. Set both before marshalling so the required
		// elements are written.
		return new Config.DoneFlag();
	}

	/**
	 * Create an instance of {@link Config.Pop }
	 * 
	 */
	public Config.Pop createConfigPop() {
		return new Config.Pop();
	}

	/**
	 * Create an instance of {@link Config.Int }
	 * 
	 */
	public Config.Int createConfigInt() {
		return new Config.Int();
	}

	/**
	 * Create an instance of {@link Config.RouterSampling }
	 * 
	 */
	public Config.RouterSampling createConfigRouterSampling() {
		return new Config.RouterSampling();
	}

	/**
	 * Create an instance of {@link Config.Dscpidmap }
	 * 
	 */
	public Config.Dscpidmap createConfigDscpidmap() {
		return new Config.Dscpidmap();
	}

	/**
	 * Create an instance of {@link Config.Gleaning }
	 * 
	 */
	public Config.Gleaning createConfigGleaning() {
		return new Config.Gleaning();
	}

	/**
	 * Create an instance of {@link Config }
	 * 
	 */
	public Config createConfig() {
		// This returns an empty Config: all object fields are null and all int fields are 0.
		// Nothing here fills in the required nested elements.
		return new Config();
	}

	/**
	 * Create an instance of {@link Config.Eib }
	 * 
	 */
	public Config.Eib createConfigEib() {
		return new Config.Eib();
	}

	/**
	 * Create an instance of {@link Config.AsList }
	 * 
	 */
	public Config.AsList createConfigAsList() {
		return new Config.AsList();
	}

	/**
	 * Create an instance of {@link Config.Cosib }
	 * 
	 */
	public Config.Cosib createConfigCosib() {
		return new Config.Cosib();
	}

	/**
	 * Create an instance of {@link Config.Sib }
	 * 
	 */
	public Config.Sib createConfigSib() {
		return new Config.Sib();
	}

}
