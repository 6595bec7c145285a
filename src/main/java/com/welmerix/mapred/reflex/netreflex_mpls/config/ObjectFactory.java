package com.welmerix.mapred.reflex.netreflex_mpls.config;

import javax.xml.bind.annotation.XmlRegistry;


/**
 * JAXB scans this registry to find factory methods for each bound type. The order of the methods
 * has no effect.
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * JAXB needs a public no-argument constructor to instantiate the registry.
     */
    public ObjectFactory() {
    }

    /**
     * Create a new Config.Meib object for unmarshalling by JAXB.
     * @return Config.Meib
     */
    public Config.Meib createConfigMeib() {
        return new Config.Meib();
    }

    /**
     * Create a new Config.Mvib object for unmarshalling by JAXB.
     * @return Config.Mvib
     */
    public Config.Mvib createConfigMvib() {
        return new Config.Mvib();
    }

    /**
     * Create a new Config.InterfaceSampling object for unmarshalling by JAXB.
     * @return Config.InterfaceSampling
     */
    public Config.InterfaceSampling createConfigInterfaceSampling() {
        return new Config.InterfaceSampling();
    }

    /**
     * Create a new Config.Bitmilesmap object for unmarshalling by JAXB.
     * @return Config.Bitmilesmap
     */
    public Config.Bitmilesmap createConfigBitmilesmap() {
        return new Config.Bitmilesmap();
    }

    /**
     * Create a new Config.RouterSampling object for unmarshalling by JAXB.
     * @return Config.RouterSampling
     */
    public Config.RouterSampling createConfigRouterSampling() {
        return new Config.RouterSampling();
    }

    /**
     * Create a new Config.RegionIb object for unmarshalling by JAXB.
     * @return Config.RegionIb
     */
    public Config.RegionIb createConfigRegionIb() {
        return new Config.RegionIb();
    }

    /**
     * Create a new Config.DoneFlag object for unmarshalling by JAXB.
     * @return Config.DoneFlag
     */
    public Config.DoneFlag createConfigDoneFlag() {
        return new Config.DoneFlag();
    }

    /**
     * Create a new Config.Cosidmap object for unmarshalling by JAXB.
     * @return Config.Cosidmap
     */
    public Config.Cosidmap createConfigCosidmap() {
        return new Config.Cosidmap();
    }

    /**
     * Create a new Config.RouterIdMap object for unmarshalling by JAXB.
     * @return Config.RouterIdMap
     */
    public Config.RouterIdMap createConfigRouterIdMap() {
        return new Config.RouterIdMap();
    }

    /**
     * Create a new Config.Pib object for unmarshalling by JAXB.
     * @return Config.Pib
     */
    public Config.Pib createConfigPib() {
        return new Config.Pib();
    }

    /**
     * Create a new Config.MiibL3 object for unmarshalling by JAXB.
     * @return Config.MiibL3
     */
    public Config.MiibL3 createConfigMiibL3() {
        return new Config.MiibL3();
    }

    /**
     * Create a new Config object for unmarshalling by JAXB.
     * @return Config
     */
    public Config createConfig() {
        // This is the factory for the root element config. The nested types each get their own
        // method above and below.
        return new Config();
    }

    /**
     * Create a new Config.Mcib object for unmarshalling by JAXB.
     * @return Config.Mcib
     */
    public Config.Mcib createConfigMcib() {
        return new Config.Mcib();
    }

    /**
     * Create a new Config.VpnIdMap object for unmarshalling by JAXB.
     * @return Config.VpnIdMap
     */
    public Config.VpnIdMap createConfigVpnIdMap() {
        return new Config.VpnIdMap();
    }

}
