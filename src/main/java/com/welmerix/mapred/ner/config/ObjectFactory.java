/*
 * JAXB registry with a no-argument create method for Config and for each of its ten nested element
 * classes. Every method just returns a new empty instance for the unmarshaller to fill. A JAXB
 * context created from this package name looks up this class to learn the bound types.
 */
package com.welmerix.mapred.ner.config;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

	public Config.PostpaidDeviceSegmentMap createConfigPostpaidDeviceSegmentMap() {
		return new Config.PostpaidDeviceSegmentMap();
	}

	public Config.PrepaidDeviceSegmentMap createConfigPrepaidDeviceSegmentMap() {
		return new Config.PrepaidDeviceSegmentMap();
	}

	public Config.DevManmap createConfigDevManmap() {
		return new Config.DevManmap();
	}

	public Config.Risemap createConfigRisemap() {
		return new Config.Risemap();
	}

	public Config.MergeKey createConfigMergeKey() {
		return new Config.MergeKey();
	}

	public Config.MvnoDeviceSegmentMap createConfigMvnoDeviceSegmentMap() {
		return new Config.MvnoDeviceSegmentMap();
	}

	public Config.MvnoSegmentMap createConfigMvnoSegmentMap() {
		return new Config.MvnoSegmentMap();
	}

	public Config.PrepaidSegmentMap createConfigPrepaidSegmentMap() {
		return new Config.PrepaidSegmentMap();
	}

	public Config.PostpaidSegmentMap createConfigPostpaidSegmentMap() {
		return new Config.PostpaidSegmentMap();
	}

	public Config.ForecastSegmentMap createConfigForecastSegmentMap() {
		return new Config.ForecastSegmentMap();
	}

	/**
	 * Creates the root object, whose child references all start null until unmarshalling or the
	 * setters fill them.
	 */
	public Config createConfig() {
		return new Config();
	}

}
