package com.welmerix.mapred.roamreduce.config;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory class to load all classes.
 */
@XmlRegistry
public class ObjectFactory {

	/**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.welmerix.mapred.roamreduce.config
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Config.TopSubs }
     * 
     */
    public Config.TopSubs createConfigTopSubs() {
        // Each call returns a fresh, empty instance with null file names. JAXB discovers these
        // factory methods through the registry annotation on this class.
        return new Config.TopSubs();
    }

    /**
     * Create an instance of {@link Config.FipsCountyCode }
     * 
     */
    public Config.FipsCountyCode createConfigFipsCountyCode() {
        // A fresh instance whose filename is null until set.
        return new Config.FipsCountyCode();
    }

    /**
     * Create an instance of {@link Config.CampaignFinalCamp }
     * 
     */
    public Config.CampaignFinalCamp createConfigCampaignFinalCamp() {
        // A fresh instance whose filename is null until set.
        return new Config.CampaignFinalCamp();
    }

    /**
     * Create an instance of {@link Config.CampaignEt }
     * 
     */
    public Config.CampaignEt createConfigCampaignEt() {
        // A fresh instance whose filename is null until set.
        return new Config.CampaignEt();
    }

    /**
     * Create an instance of {@link Config.InHomeSubs }
     * 
     */
    public Config.InHomeSubs createConfigInHomeSubs() {
        // A fresh instance whose filename is null until set.
        return new Config.InHomeSubs();
    }

    /**
     * Create an instance of {@link Config.BscmscToLocationMappingIB }
     * 
     */
    public Config.BscmscToLocationMappingIB createConfigBscmscToLocationMappingIB() {
        // A fresh instance whose filename is null until set.
        return new Config.BscmscToLocationMappingIB();
    }

    /**
     * Create an instance of {@link Config.Risemap }
     * 
     */
    public Config.Risemap createConfigRisemap() {
        // A fresh instance whose filename is null until set.
        return new Config.Risemap();
    }

    /**
     * Create an instance of {@link Config.PdsnList }
     * 
     */
    public Config.PdsnList createConfigPdsnList() {
        // A fresh instance whose filename is null until set.
        return new Config.PdsnList();
    }

    /**
     * Create an instance of {@link Config.CampIb }
     * 
     */
    public Config.CampIb createConfigCampIb() {
        // A fresh instance whose filename is null until set.
        return new Config.CampIb();
    }

    /**
     * Create an instance of {@link Config.InputCampIb }
     * 
     */
    public Config.InputCampIb createConfigInputCampIb() {
        // A fresh instance whose filename is null until set.
        return new Config.InputCampIb();
    }

    /**
     * Create an instance of {@link Config.ZipToLatLongMappingIB }
     * 
     */
    public Config.ZipToLatLongMappingIB createConfigZipToLatLongMappingIB() {
        // A fresh instance whose filename is null until set.
        return new Config.ZipToLatLongMappingIB();
    }

    /**
     * Create an instance of {@link Config.MergeKey }
     * 
     */
    public Config.MergeKey createConfigMergeKey() {
        // A fresh instance whose keyname is null until set.
        return new Config.MergeKey();
    }

    /**
     * Create an instance of {@link Config.JqMatch }
     * 
     */
    public Config.JqMatch createConfigJqMatch() {
        // A fresh instance whose filename is null until set.
        return new Config.JqMatch();
    }

    /**
     * Create an instance of {@link Config.StateCode }
     * 
     */
    public Config.StateCode createConfigStateCode() {
        // A fresh instance whose filename is null until set.
        return new Config.StateCode();
    }

    /**
     * Create an instance of {@link Config.RrFormulaFile }
     * 
     */
    public Config.RrFormulaFile createConfigRrFormulaFile() {
        // A fresh instance whose filename is null until set.
        return new Config.RrFormulaFile();
    }

    /**
     * Create an instance of {@link Config.TimeZoneIb }
     * 
     */
    public Config.TimeZoneIb createConfigTimeZoneIb() {
        // A fresh instance whose filename is null until set.
        return new Config.TimeZoneIb();
    }

    /**
     * Create an instance of {@link Config.DevManmap }
     * 
     */
    public Config.DevManmap createConfigDevManmap() {
        // A fresh instance whose filename is null until set.
        return new Config.DevManmap();
    }

    /**
     * Create an instance of {@link Config.CampaignFinalImsi }
     * 
     */
    public Config.CampaignFinalImsi createConfigCampaignFinalImsi() {
        // A fresh instance whose filename is null until set.
        return new Config.CampaignFinalImsi();
    }

    /**
     * Create an instance of {@link Config.CampaignSubs }
     * 
     */
    public Config.CampaignSubs createConfigCampaignSubs() {
        // A fresh instance whose filename is null until set.
        return new Config.CampaignSubs();
    }

    /**
     * Create an instance of {@link Config }
     * 
     */
    
    public Config createConfig() {
        // The root object starts with every nested entry null, every flag false and every number
        // 0. Callers must fill each field they read.
        return new Config();
    }

}
