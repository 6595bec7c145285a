package com.welmerix.mapred.example.config;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object factory object is used to create objects of Config class that hold xml data
 * 
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.welmerix.mapred.example.config
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Config.Regionmap }
     * 
     */
    public Config.Regionmap createConfigRegionmap() {
        return new Config.Regionmap();
    }

    /**
     * Create an instance of {@link Config.Devicemap }
     * 
     */
    public Config.Devicemap createConfigDevicemap() {
        return new Config.Devicemap();
    }

    /**
     * Create an instance of {@link Config.Mimemap }
     * 
     */
    public Config.Mimemap createConfigMimemap() {
        return new Config.Mimemap();
    }

    /**
     * Create an instance of {@link Config.Keywordmap }
     * 
     */
    public Config.Keywordmap createConfigKeywordmap() {
        return new Config.Keywordmap();
    }

    /**
     * Create an instance of {@link Config.Useragentmap }
     * 
     */
    public Config.Useragentmap createConfigUseragentmap() {
        return new Config.Useragentmap();
    }

    /**
     * Create an instance of {@link Config.Dcmap }
     * 
     */
    public Config.Dcmap createConfigDcmap() {
        return new Config.Dcmap();
    }

    /**
     * Create an instance of {@link Config.Categorymap }
     * 
     */
    public Config.Categorymap createConfigCategorymap() {
        return new Config.Categorymap();
    }

    /**
     * Create an instance of {@link Config }
     * 
     */
    public Config createConfig() {
        return new Config();
    }

    /**
     * Create an instance of {@link Config.Subsegmap }
     * 
     */
    public Config.Subsegmap createConfigSubsegmap() {
        return new Config.Subsegmap();
    }

    /**
     * Create an instance of {@link Config.Segnamemap }
     * 
     */
    public Config.Segnamemap createConfigSegnamemap() {
        return new Config.Segnamemap();
    }

    /**
     * Create an instance of {@link Config.PersistenceServer }
     * 
     */
    public Config.PersistenceServer createConfigPersistenceServer() {
        return new Config.PersistenceServer();
    }

    /**
     * Create an instance of {@link Config.Spmap }
     * 
     */
    public Config.Spmap createConfigSpmap() {
        return new Config.Spmap();
    }

    /**
     * Create an instance of {@link Config.Unauditedmap }
     * 
     */
    public Config.Unauditedmap createConfigUnauditedmap() {
        return new Config.Unauditedmap();
    }

    /**
     * Create an instance of {@link Config.Pcsarange }
     * 
     */
    public Config.Pcsarange createConfigPcsarange() {
        return new Config.Pcsarange();
    }

    /**
     * Create an instance of {@link Config.Urlmap }
     * 
     */
    public Config.Urlmap createConfigUrlmap() {
        return new Config.Urlmap();
    }

    /**
     * Create an instance of {@link Config.Segmentmap }
     * 
     */
    public Config.Segmentmap createConfigSegmentmap() {
        return new Config.Segmentmap();
    }

    /**
     * Create an instance of {@link Config.Auditedmap }
     * 
     */
    public Config.Auditedmap createConfigAuditedmap() {
        return new Config.Auditedmap();
    }

}
