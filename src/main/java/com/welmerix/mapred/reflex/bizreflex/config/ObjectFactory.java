package com.welmerix.mapred.reflex.bizreflex.config;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the
 * com.welmerix.mapred.reflex.bizreflex.config package.
 * <p>An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model groups. Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.welmerix.mapred.reflex.bizreflex.config
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Sib }
     * 
     */
    public Config.Sib createConfigSib() {
        // Each call returns a new, empty instance: String fields null, primitives 0 or false,
        // wrapper Booleans null. Nothing is cached or shared between calls.
        return new Config.Sib();
    }

    /**
     * Create an instance of {@link EntityPRIRulesPath }
     * 
     */
    public Config.EntityPRIRulesPath createConfigEntityPRIRulesPath() {
        return new Config.EntityPRIRulesPath();
    }

    /**
     * Create an instance of {@link Pop }
     * 
     */
    public Config.Pop createConfigPop() {
        return new Config.Pop();
    }

    /**
     * Create an instance of {@link PopDefination }
     * 
     */
    public Config.PopDefination createConfigPopDefination() {
        return new Config.PopDefination();
    }

    /**
     * Create an instance of {@link Eib }
     * 
     */
    public Config.Eib createConfigEib() {
        return new Config.Eib();
    }

    /**
     * Create an instance of {@link FlexLogFile }
     * 
     */
    public Config.FlexLogFile createConfigFlexLogFile() {
        return new Config.FlexLogFile();
    }

    /**
     * Create an instance of {@link AsProspectRulesPath }
     * 
     */
    public Config.AsProspectRulesPath createConfigAsProspectRulesPath() {
        return new Config.AsProspectRulesPath();
    }

    /**
     * Create an instance of {@link TopASPathFile }
     * 
     */
    public Config.TopASPathFile createConfigTopASPathFile() {
        return new Config.TopASPathFile();
    }

    /**
     * Create an instance of {@link Config }
     * 
     */
    public Config createConfig() {
        // Returns an empty root whose nested holders are all null. A Config built this way must
        // have every required child set before marshalling, or those elements are simply left out.
        return new Config();
    }

    /**
     * Create an instance of {@link PopDistance }
     * 
     */
    public Config.PopDistance createConfigPopDistance() {
        return new Config.PopDistance();
    }

    /**
     * Create an instance of {@link Asib }
     * 
     */
    public Config.Asib createConfigAsib() {
        return new Config.Asib();
    }

    /**
     * Create an instance of {@link WhiteasList }
     * 
     */
    public Config.WhiteasList createConfigWhiteasList() {
        return new Config.WhiteasList();
    }

    /**
     * Create an instance of {@link Int }
     * 
     */
    public Config.Int createConfigInt() {
        // Creates the holder for the "int" element. Its numGleaningPartitions starts at 0.
        return new Config.Int();
    }

    /**
     * Create an instance of {@link PopToIdPath }
     * 
     */
    public Config.PopToIdPath createConfigPopToIdPath() {
        return new Config.PopToIdPath();
    }

    /**
     * Create an instance of {@link Core2Edge }
     * 
     */
    public Config.Core2Edge createConfigCore2Edge() {
        return new Config.Core2Edge();
    }

    /**
     * Create an instance of {@link Aib }
     * 
     */
    public Config.Aib createConfigAib() {
        return new Config.Aib();
    }

    /**
     * Create an instance of {@link Gleaning }
     * 
     */
    public Config.Gleaning createConfigGleaning() {
        return new Config.Gleaning();
    }

    /**
     * Create an instance of {@link RouterSampling }
     * 
     */
    public Config.RouterSampling createConfigRouterSampling() {
        return new Config.RouterSampling();
    }

    /**
     * Create an instance of {@link SwitchRulesPath }
     * 
     */
    public Config.SwitchRulesPath createConfigSwitchRulesPath() {
        return new Config.SwitchRulesPath();
    }

    /**
     * Create an instance of {@link AsBlackListRulesPath }
     * 
     */
    public Config.AsBlackListRulesPath createConfigAsBlackListRulesPath() {
        return new Config.AsBlackListRulesPath();
    }

    /**
     * Create an instance of {@link Routertoid }
     * 
     */
    public Config.Routertoid createConfigRoutertoid() {
        // The @XmlRegistry annotation lets a JAXBContext created for this package find these
        // factory methods. Every nested class JAXB must bind needs a matching method here.
        return new Config.Routertoid();
    }

}
