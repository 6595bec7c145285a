package com.welmerix.mapred.reflex.bizreflex.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "config")
public class Config {

    // With field access, JAXB reads and writes these fields directly, so getters and setters are
    // never called during unmarshalling. Any checks added to a setter will not run for values
    // loaded from XML.
    @XmlElement(required = true)
    protected Eib eib;
    @XmlElement(required = true)
    protected Sib sib;
    // The element name is all lower case ("core2edge"), unlike the field. Documents that spell it
    // "core2Edge" will not bind here and leave this field null.
    @XmlElement(name = "core2edge", required = true)
    protected Core2Edge core2Edge;
    @XmlElement(required = true)
    protected Asib asib;
    @XmlElement(required = true)
    protected Gleaning gleaning;
    @XmlElement(required = true)
    protected Aib aib;
    @XmlElement(required = true)
    protected Pop pop;
    @XmlElement(required = true)
    protected RouterSampling routerSampling;
    @XmlElement(required = true)
    protected WhiteasList whiteasList;
    // The XML element is named "int", but Java cannot use that as a field name. The name attribute
    // keeps the element name while the field is called _int. Renaming the field is safe; changing
    // the name attribute changes the accepted XML.
    @XmlElement(name = "int")
    protected Int _int;
    // There is no @XmlElement here, but field access still binds this field to an element named
    // "routertoid". It is optional in the schema, so it stays null when the element is absent.
    // Callers must null-check it before calling getFilename().
    protected Routertoid routertoid;
    @XmlElement(required = true)
    protected PopDefination popDefination;
    @XmlElement(required = true)
    protected PopDistance popDistance;
    // Optional, like the other unannotated path holders below it: each stays null when its element
    // is absent from the document.
    protected TopASPathFile topASPathFile;
    protected SwitchRulesPath switchRulesPath;
    @XmlElement(required = true)
    protected PopToIdPath popToIdPath;
    protected EntityPRIRulesPath entityPRIRulesPath;
    protected AsProspectRulesPath asProspectRulesPath;
    protected AsBlackListRulesPath asBlackListRulesPath;
    @XmlElement(required = true)
    protected FlexLogFile flexLogFile;
    // required = true only marks the element as required in a generated schema. Plain
    // unmarshalling without a schema does not reject a document that lacks it; this field then
    // simply stays null.
    @XmlElement(required = true)
    protected String localas;
    // The int and boolean fields below are primitives. An absent element leaves them at 0 or
    // false, so "not configured" cannot be told apart from an explicit 0 or false. For example, a
    // document without binInterval yields getBinInterval() == 0, so any division or modulo by this
    // value must guard against zero.
    protected int binInterval;
    protected int bizAggregationInterval;
    protected int timezone;
    protected int mapReloadInterval;
    protected int potentialAsThreshold;
    protected int topSrcPrefix;
    protected int topDstPrefix;
    protected int topASPath;
    protected int topInt;
    protected int topASPathIF;
    protected int topIntIF;
    protected int kmeansLevels;
    protected int kmeansFloatSize;
    protected int kmeansSeriesLength;
    protected boolean noProrating;
    protected boolean loggingEnabled;
    // These are wrapper Booleans, unlike the primitive flags around them. They are null when the
    // element is absent, so unboxing isIpV6Enabled() or isUseGSeqFileReader() straight into a
    // boolean throws NullPointerException.
    protected Boolean ipV6Enabled;
    protected Boolean useGSeqFileReader;
    protected boolean rollUpCustomer;
    protected boolean disablePRI;
    // Free-form strings: no enumeration restricts their values at binding time, so callers must
    // handle unexpected text and null.
    @XmlElement(required = true)
    protected String netflowType;
    @XmlElement(required = true)
    protected String logLevel;
    @XmlElement(required = true)
    protected String sampleType;

    /**
     * Gets the value of the eib property.
     * 
     * @return
     *     possible object is
     *     {@link Eib }
     *     
     */
    public Eib getEib() {
        return eib;
    }

    /**
     * Sets the value of the eib property.
     * 
     * @param value
     *     allowed object is
     *     {@link Eib }
     *     
     */
    public void setEib(Eib value) {
        this.eib = value;
    }

    /**
     * Gets the value of the sib property.
     * 
     * @return
     *     possible object is
     *     {@link Sib }
     *     
     */
    public Sib getSib() {
        return sib;
    }

    /**
     * Sets the value of the sib property.
     * 
     * @param value
     *     allowed object is
     *     {@link Sib }
     *     
     */
    public void setSib(Sib value) {
        this.sib = value;
    }

    /**
     * Gets the value of the core2Edge property.
     * 
     * @return
     *     possible object is
     *     {@link Core2Edge }
     *     
     */
    public Core2Edge getCore2Edge() {
        return core2Edge;
    }

    /**
     * Sets the value of the core2Edge property.
     * 
     * @param value
     *     allowed object is
     *     {@link Core2Edge }
     *     
     */
    public void setCore2Edge(Core2Edge value) {
        this.core2Edge = value;
    }

    /**
     * Gets the value of the asib property.
     * 
     * @return
     *     possible object is
     *     {@link Asib }
     *     
     */
    public Asib getAsib() {
        return asib;
    }

    /**
     * Sets the value of the asib property.
     * 
     * @param value
     *     allowed object is
     *     {@link Asib }
     *     
     */
    public void setAsib(Asib value) {
        this.asib = value;
    }

    /**
     * Gets the value of the gleaning property.
     * 
     * @return
     *     possible object is
     *     {@link Gleaning }
     *     
     */
    public Gleaning getGleaning() {
        return gleaning;
    }

    /**
     * Sets the value of the gleaning property.
     * 
     * @param value
     *     allowed object is
     *     {@link Gleaning }
     *     
     */
    public void setGleaning(Gleaning value) {
        this.gleaning = value;
    }

    /**
     * Gets the value of the aib property.
     * 
     * @return
     *     possible object is
     *     {@link Aib }
     *     
     */
    public Aib getAib() {
        return aib;
    }

    /**
     * Sets the value of the aib property.
     * 
     * @param value
     *     allowed object is
     *     {@link Aib }
     *     
     */
    public void setAib(Aib value) {
        this.aib = value;
    }

    /**
     * Gets the value of the pop property.
     * 
     * @return
     *     possible object is
     *     {@link Pop }
     *     
     */
    public Pop getPop() {
        return pop;
    }

    /**
     * Sets the value of the pop property.
     * 
     * @param value
     *     allowed object is
     *     {@link Pop }
     *     
     */
    public void setPop(Pop value) {
        this.pop = value;
    }

    /**
     * Gets the value of the routerSampling property.
     * 
     * @return
     *     possible object is
     *     {@link RouterSampling }
     *     
     */
    public RouterSampling getRouterSampling() {
        return routerSampling;
    }

    /**
     * Sets the value of the routerSampling property.
     * 
     * @param value
     *     allowed object is
     *     {@link RouterSampling }
     *     
     */
    public void setRouterSampling(RouterSampling value) {
        this.routerSampling = value;
    }

    /**
     * Gets the value of the whiteasList property.
     * 
     * @return
     *     possible object is
     *     {@link WhiteasList }
     *     
     */
    public WhiteasList getWhiteasList() {
        return whiteasList;
    }

    /**
     * Sets the value of the whiteasList property.
     * 
     * @param value
     *     allowed object is
     *     {@link WhiteasList }
     *     
     */
    public void setWhiteasList(WhiteasList value) {
        this.whiteasList = value;
    }

    /**
     * Gets the value of the int property.
     * 
     * @return
     *     possible object is
     *     {@link Int }
     *     
     */
    public Int getInt() {
        return _int;
    }

    /**
     * Sets the value of the int property.
     * 
     * @param value
     *     allowed object is
     *     {@link Int }
     *     
     */
    public void setInt(Int value) {
        this._int = value;
    }

    /**
     * Gets the value of the routertoid property.
     * 
     * @return
     *     possible object is
     *     {@link Routertoid }
     *     
     */
    public Routertoid getRoutertoid() {
        return routertoid;
    }

    /**
     * Sets the value of the routertoid property.
     * 
     * @param value
     *     allowed object is
     *     {@link Routertoid }
     *     
     */
    public void setRoutertoid(Routertoid value) {
        this.routertoid = value;
    }

    /**
     * Gets the value of the popDefination property.
     * 
     * @return
     *     possible object is
     *     {@link PopDefination }
     *     
     */
    public PopDefination getPopDefination() {
        return popDefination;
    }

    /**
     * Sets the value of the popDefination property.
     * 
     * @param value
     *     allowed object is
     *     {@link PopDefination }
     *     
     */
    public void setPopDefination(PopDefination value) {
        this.popDefination = value;
    }

    /**
     * Gets the value of the popDistance property.
     * 
     * @return
     *     possible object is
     *     {@link PopDistance }
     *     
     */
    public PopDistance getPopDistance() {
        return popDistance;
    }

    /**
     * Sets the value of the popDistance property.
     * 
     * @param value
     *     allowed object is
     *     {@link PopDistance }
     *     
     */
    public void setPopDistance(PopDistance value) {
        this.popDistance = value;
    }

    /**
     * Gets the value of the topASPathFile property.
     * 
     * @return
     *     possible object is
     *     {@link TopASPathFile }
     *     
     */
    public TopASPathFile getTopASPathFile() {
        return topASPathFile;
    }

    /**
     * Sets the value of the topASPathFile property.
     * 
     * @param value
     *     allowed object is
     *     {@link TopASPathFile }
     *     
     */
    public void setTopASPathFile(TopASPathFile value) {
        this.topASPathFile = value;
    }

    /**
     * Gets the value of the switchRulesPath property.
     * 
     * @return
     *     possible object is
     *     {@link SwitchRulesPath }
     *     
     */
    public SwitchRulesPath getSwitchRulesPath() {
        return switchRulesPath;
    }

    /**
     * Sets the value of the switchRulesPath property.
     * 
     * @param value
     *     allowed object is
     *     {@link SwitchRulesPath }
     *     
     */
    public void setSwitchRulesPath(SwitchRulesPath value) {
        this.switchRulesPath = value;
    }

    /**
     * Gets the value of the popToIdPath property.
     * 
     * @return
     *     possible object is
     *     {@link PopToIdPath }
     *     
     */
    public PopToIdPath getPopToIdPath() {
        return popToIdPath;
    }

    /**
     * Sets the value of the popToIdPath property.
     * 
     * @param value
     *     allowed object is
     *     {@link PopToIdPath }
     *     
     */
    public void setPopToIdPath(PopToIdPath value) {
        this.popToIdPath = value;
    }

    /**
     * Gets the value of the entityPRIRulesPath property.
     * 
     * @return
     *     possible object is
     *     {@link EntityPRIRulesPath }
     *     
     */
    public EntityPRIRulesPath getEntityPRIRulesPath() {
        return entityPRIRulesPath;
    }

    /**
     * Sets the value of the entityPRIRulesPath property.
     * 
     * @param value
     *     allowed object is
     *     {@link EntityPRIRulesPath }
     *     
     */
    public void setEntityPRIRulesPath(EntityPRIRulesPath value) {
        this.entityPRIRulesPath = value;
    }

    /**
     * Gets the value of the asProspectRulesPath property.
     * 
     * @return
     *     possible object is
     *     {@link AsProspectRulesPath }
     *     
     */
    public AsProspectRulesPath getAsProspectRulesPath() {
        return asProspectRulesPath;
    }

    /**
     * Sets the value of the asProspectRulesPath property.
     * 
     * @param value
     *     allowed object is
     *     {@link AsProspectRulesPath }
     *     
     */
    public void setAsProspectRulesPath(AsProspectRulesPath value) {
        this.asProspectRulesPath = value;
    }

    /**
     * Gets the value of the asBlackListRulesPath property.
     * 
     * @return
     *     possible object is
     *     {@link AsBlackListRulesPath }
     *     
     */
    public AsBlackListRulesPath getAsBlackListRulesPath() {
        return asBlackListRulesPath;
    }

    /**
     * Sets the value of the asBlackListRulesPath property.
     * 
     * @param value
     *     allowed object is
     *     {@link AsBlackListRulesPath }
     *     
     */
    public void setAsBlackListRulesPath(AsBlackListRulesPath value) {
        this.asBlackListRulesPath = value;
    }

    /**
     * Gets the value of the flexLogFile property.
     * 
     * @return
     *     possible object is
     *     {@link FlexLogFile }
     *     
     */
    public FlexLogFile getFlexLogFile() {
        return flexLogFile;
    }

    /**
     * Sets the value of the flexLogFile property.
     * 
     * @param value
     *     allowed object is
     *     {@link FlexLogFile }
     *     
     */
    public void setFlexLogFile(FlexLogFile value) {
        this.flexLogFile = value;
    }

    /**
     * Gets the value of the localas property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLocalas() {
        return localas;
    }

    /**
     * Sets the value of the localas property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLocalas(String value) {
        this.localas = value;
    }

    /**
     * Gets the value of the binInterval property.
     * 
     */
    public int getBinInterval() {
        return binInterval;
    }

    /**
     * Sets the value of the binInterval property.
     * 
     */
    public void setBinInterval(int value) {
        this.binInterval = value;
    }

    /**
     * Gets the value of the bizAggregationInterval property.
     * 
     */
    public int getBizAggregationInterval() {
        return bizAggregationInterval;
    }

    /**
     * Sets the value of the bizAggregationInterval property.
     * 
     */
    public void setBizAggregationInterval(int value) {
        this.bizAggregationInterval = value;
    }

    /**
     * Gets the value of the timezone property.
     * 
     */
    public int getTimezone() {
        return timezone;
    }

    /**
     * Sets the value of the timezone property.
     * 
     */
    public void setTimezone(int value) {
        this.timezone = value;
    }

    /**
     * Gets the value of the mapReloadInterval property.
     * 
     */
    public int getMapReloadInterval() {
        return mapReloadInterval;
    }

    /**
     * Sets the value of the mapReloadInterval property.
     * 
     */
    public void setMapReloadInterval(int value) {
        this.mapReloadInterval = value;
    }

    /**
     * Gets the value of the potentialAsThreshold property.
     * 
     */
    public int getPotentialAsThreshold() {
        return potentialAsThreshold;
    }

    /**
     * Sets the value of the potentialAsThreshold property.
     * 
     */
    public void setPotentialAsThreshold(int value) {
        this.potentialAsThreshold = value;
    }

    /**
     * Gets the value of the topSrcPrefix property.
     * 
     */
    public int getTopSrcPrefix() {
        return topSrcPrefix;
    }

    /**
     * Sets the value of the topSrcPrefix property.
     * 
     */
    public void setTopSrcPrefix(int value) {
        this.topSrcPrefix = value;
    }

    /**
     * Gets the value of the topDstPrefix property.
     * 
     */
    public int getTopDstPrefix() {
        return topDstPrefix;
    }

    /**
     * Sets the value of the topDstPrefix property.
     * 
     */
    public void setTopDstPrefix(int value) {
        this.topDstPrefix = value;
    }

    /**
     * Gets the value of the topASPath property.
     * 
     */
    public int getTopASPath() {
        return topASPath;
    }

    /**
     * Sets the value of the topASPath property.
     * 
     */
    public void setTopASPath(int value) {
        this.topASPath = value;
    }

    /**
     * Gets the value of the topInt property.
     * 
     */
    public int getTopInt() {
        return topInt;
    }

    /**
     * Sets the value of the topInt property.
     * 
     */
    public void setTopInt(int value) {
        this.topInt = value;
    }

    /**
     * Gets the value of the topASPathIF property.
     * 
     */
    public int getTopASPathIF() {
        return topASPathIF;
    }

    /**
     * Sets the value of the topASPathIF property.
     * 
     */
    public void setTopASPathIF(int value) {
        this.topASPathIF = value;
    }

    /**
     * Gets the value of the topIntIF property.
     * 
     */
    public int getTopIntIF() {
        return topIntIF;
    }

    /**
     * Sets the value of the topIntIF property.
     * 
     */
    public void setTopIntIF(int value) {
        this.topIntIF = value;
    }

    /**
     * Gets the value of the kmeansLevels property.
     * 
     */
    public int getKmeansLevels() {
        return kmeansLevels;
    }

    /**
     * Sets the value of the kmeansLevels property.
     * 
     */
    public void setKmeansLevels(int value) {
        this.kmeansLevels = value;
    }

    /**
     * Gets the value of the kmeansFloatSize property.
     * 
     */
    public int getKmeansFloatSize() {
        return kmeansFloatSize;
    }

    /**
     * Sets the value of the kmeansFloatSize property.
     * 
     */
    public void setKmeansFloatSize(int value) {
        this.kmeansFloatSize = value;
    }

    /**
     * Gets the value of the kmeansSeriesLength property.
     * 
     */
    public int getKmeansSeriesLength() {
        return kmeansSeriesLength;
    }

    /**
     * Sets the value of the kmeansSeriesLength property.
     * 
     */
    public void setKmeansSeriesLength(int value) {
        this.kmeansSeriesLength = value;
    }

    /**
     * Gets the value of the noProrating property.
     * 
     */
    public boolean isNoProrating() {
        return noProrating;
    }

    /**
     * Sets the value of the noProrating property.
     * 
     */
    public void setNoProrating(boolean value) {
        this.noProrating = value;
    }

    /**
     * Gets the value of the loggingEnabled property.
     * 
     */
    public boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    /**
     * Sets the value of the loggingEnabled property.
     * 
     */
    public void setLoggingEnabled(boolean value) {
        this.loggingEnabled = value;
    }

    /**
     * Gets the value of the ipV6Enabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIpV6Enabled() {
        return ipV6Enabled;
    }

    /**
     * Sets the value of the ipV6Enabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIpV6Enabled(Boolean value) {
        this.ipV6Enabled = value;
    }

    /**
     * Gets the value of the useGSeqFileReader property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isUseGSeqFileReader() {
        return useGSeqFileReader;
    }

    /**
     * Sets the value of the useGSeqFileReader property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setUseGSeqFileReader(Boolean value) {
        this.useGSeqFileReader = value;
    }

    /**
     * Gets the value of the rollUpCustomer property.
     * 
     */
    public boolean isRollUpCustomer() {
        return rollUpCustomer;
    }

    /**
     * Sets the value of the rollUpCustomer property.
     * 
     */
    public void setRollUpCustomer(boolean value) {
        this.rollUpCustomer = value;
    }

    /**
     * Gets the value of the disablePRI property.
     * 
     */
    public boolean isDisablePRI() {
        return disablePRI;
    }

    /**
     * Sets the value of the disablePRI property.
     * 
     */
    public void setDisablePRI(boolean value) {
        this.disablePRI = value;
    }

    /**
     * Gets the value of the netflowType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNetflowType() {
        return netflowType;
    }

    /**
     * Sets the value of the netflowType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNetflowType(String value) {
        this.netflowType = value;
    }

    /**
     * Gets the value of the logLevel property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLogLevel() {
        return logLevel;
    }

    /**
     * Sets the value of the logLevel property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLogLevel(String value) {
        this.logLevel = value;
    }

    /**
     * Gets the value of the sampleType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSampleType() {
        return sampleType;
    }

    /**
     * Sets the value of the sampleType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSampleType(String value) {
        this.sampleType = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class Aib {

        @XmlElement(required = true)
        protected String filename;
        // A primitive, so it reads false when the element is absent. Compare the Boolean variant
        // in AsBlackListRulesPath, which reads null instead.
        protected boolean isStatic;

        /**
         * Gets the value of the filename property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getFilename() {
            return filename;
        }

        /**
         * Sets the value of the filename property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setFilename(String value) {
            this.filename = value;
        }

        /**
         * Gets the value of the isStatic property.
         * 
         */
        public boolean isIsStatic() {
            return isStatic;
        }

        /**
         * Sets the value of the isStatic property.
         * 
         */
        public void setIsStatic(boolean value) {
            this.isStatic = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class AsBlackListRulesPath {

        // Neither element is required here. filename may be null and isStatic may be null, so both
        // need checks before use.
        protected String filename;
        protected Boolean isStatic;

        /**
         * Gets the value of the filename property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getFilename() {
            return filename;
        }

        /**
         * Sets the value of the filename property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setFilename(String value) {
            this.filename = value;
        }

        /**
         * Gets the value of the isStatic property.
         * 
         * @return
         *     possible object is
         *     {@link Boolean }
         *     
         */
        public Boolean isIsStatic() {
            return isStatic;
        }

        /**
         * Sets the value of the isStatic property.
         * 
         * @param value
         *     allowed object is
         *     {@link Boolean }
         *     
         */
        public void setIsStatic(Boolean value) {
            this.isStatic = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class Asib {

        // Required only in a generated schema. Unvalidated input can still leave this field null.
        @XmlElement(required = true)
        protected String filename;
        protected boolean isStatic;

        /**
         * Gets the value of the filename property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getFilename() {
            return filename;
        }

        /**
         * Sets the value of the filename property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setFilename(String value) {
            this.filename = value;
        }

        /**
         * Gets the value of the isStatic property.
         * 
         */
        public boolean isIsStatic() {
            return isStatic;
        }

        /**
         * Sets the value of the isStatic property.
         * 
         */
        public void setIsStatic(boolean value) {
            this.isStatic = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class AsProspectRulesPath {

        // Both fields are optional, as in AsBlackListRulesPath: filename may be null and isStatic
        // is a nullable Boolean.
        protected String filename;
        protected Boolean isStatic;

        /**
         * Gets the value of the filename property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getFilename() {
            return filename;
        }

        /**
         * Sets the value of the filename property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setFilename(String value) {
            this.filename = value;
        }

        /**
         * Gets the value of the isStatic property.
         * 
         * @return
         *     possible object is
         *     {@link Boolean }
         *     
         */
        public Boolean isIsStatic() {
            return isStatic;
        }

        /**
         * Sets the value of the isStatic property.
         * 
         * @param value
         *     allowed object is
         *     {@link Boolean }
         *     
         */
        public void setIsStatic(Boolean value) {
            this.isStatic = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class Core2Edge {

        // Same shape as the other file holders: a schema-required filename plus a primitive
        // isStatic that defaults to false.
        @XmlElement(required = true)
        protected String filename;
        protected boolean isStatic;

        /**
         * Gets the value of the filename property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getFilename() {
            return filename;
        }

        /**
         * Sets the value of the filename property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setFilename(String value) {
            this.filename = value;
        }

        /**
         * Gets the value of the isStatic property.
         * 
         */
        public boolean isIsStatic() {
            return isStatic;
        }

        /**
         * Sets the value of the isStatic property.
         * 
         */
        public void setIsStatic(boolean value) {
            this.isStatic = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class Eib {

        // This filename is required only at schema level. Without validation, a document lacking
        // it still unmarshals, with filename null.
        @XmlElement(required = true)
        protected String filename;
        protected boolean isStatic;
        // Only Eib and Int carry this flag. It defaults to false when the element is absent.
        protected boolean isBinary;

        /**
         * Gets the value of the filename property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getFilename() {
            return filename;
        }

        /**
         * Sets the value of the filename property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setFilename(String value) {
            this.filename = value;
        }

        /**
         * Gets the value of the isStatic property.
         * 
         */
        public boolean isIsStatic() {
            return isStatic;
        }

        /**
         * Sets the value of the isStatic property.
         * 
         */
        public void setIsStatic(boolean value) {
            this.isStatic = value;
        }

        /**
         * Gets the value of the isBinary property.
         * 
         */
        public boolean isIsBinary() {
            return isBinary;
        }

        /**
         * Sets the value of the isBinary property.
         * 
         */
        public void setIsBinary(boolean value) {
            this.isBinary = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class EntityPRIRulesPath {

        // Optional holder: both fields may be null after unmarshalling.
        protected String filename;
        protected Boolean isStatic;

        /**
         * Gets the value of the filename property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getFilename() {
            return filename;
        }

        /**
         * Sets the value of the filename property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setFilename(String value) {
            this.filename = value;
        }

        /**
         * Gets the value of the isStatic property.
         * 
         * @return
         *     possible object is
         *     {@link Boolean }
         *     
         */
        public Boolean isIsStatic() {
            return isStatic;
        }

        /**
         * Sets the value of the isStatic property.
         * 
         * @param value
         *     allowed object is
         *     {@link Boolean }
         *     
         */
        public void setIsStatic(Boolean value) {
            this.isStatic = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class FlexLogFile {

        // Same shape as the other file holders. filename stays null if the element is absent and
        // no validation is done.
        @XmlElement(required = true)
        protected String filename;
        protected boolean isStatic;

        /**
         * Gets the value of the filename property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getFilename() {
            return filename;
        }

        /**
         * Sets the value of the filename property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setFilename(String value) {
            this.filename = value;
        }

        /**
         * Gets the value of the isStatic property.
         * 
         */
        public boolean isIsStatic() {
            return isStatic;
        }

        /**
         * Sets the value of the isStatic property.
         * 
         */
        public void setIsStatic(boolean value) {
            this.isStatic = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class Gleaning {

        // Same shape as the other file holders: the schema-required filename may still be null in
        // unvalidated input.
        @XmlElement(required = true)
        protected String filename;
        protected boolean isStatic;

        /**
         * Gets the value of the filename property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getFilename() {
            return filename;
        }

        /**
         * Sets the value of the filename property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setFilename(String value) {
            this.filename = value;
        }

        /**
         * Gets the value of the isStatic property.
         * 
         */
        public boolean isIsStatic() {
            return isStatic;
        }

        /**
         * Sets the value of the isStatic property.
         * 
         */
        public void setIsStatic(boolean value) {
            this.isStatic = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class Int {

        // Field access binds this field to a child element called "filename" inside the "int"
        // element.
        @XmlElement(required = true)
        protected String filename;
        protected boolean isStatic;
        protected boolean isBinary;
        // A primitive, so it reads 0 when absent. Code that divides by or sizes an array from this
        // value needs to handle zero.
        protected int numGleaningPartitions;

        /**
         * Gets the value of the filename property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getFilename() {
            return filename;
        }

        /**
         * Sets the value of the filename property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setFilename(String value) {
            this.filename = value;
        }

        /**
         * Gets the value of the isStatic property.
         * 
         */
        public boolean isIsStatic() {
            return isStatic;
        }

        /**
         * Sets the value of the isStatic property.
         * 
         */
        public void setIsStatic(boolean value) {
            this.isStatic = value;
        }

        /**
         * Gets the value of the isBinary property.
         * 
         */
        public boolean isIsBinary() {
            return isBinary;
        }

        /**
         * Sets the value of the isBinary property.
         * 
         */
        public void setIsBinary(boolean value) {
            this.isBinary = value;
        }

        /**
         * Gets the value of the numGleaningPartitions property.
         * 
         */
        public int getNumGleaningPartitions() {
            return numGleaningPartitions;
        }

        /**
         * Sets the value of the numGleaningPartitions property.
         * 
         */
        public void setNumGleaningPartitions(int value) {
            this.numGleaningPartitions = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class Pop {

        // Same shape as the other file holders, with a primitive isStatic that defaults to false.
        @XmlElement(required = true)
        protected String filename;
        protected boolean isStatic;

        /**
         * Gets the value of the filename property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getFilename() {
            return filename;
        }

        /**
         * Sets the value of the filename property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setFilename(String value) {
            this.filename = value;
        }

        /**
         * Gets the value of the isStatic property.
         * 
         */
        public boolean isIsStatic() {
            return isStatic;
        }

        /**
         * Sets the value of the isStatic property.
         * 
         */
        public void setIsStatic(boolean value) {
            this.isStatic = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class PopDefination {

        // Same shape as the other file holders; the element and class keep the spelling
        // "Defination".
        @XmlElement(required = true)
        protected String filename;
        protected boolean isStatic;

        /**
         * Gets the value of the filename property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getFilename() {
            return filename;
        }

        /**
         * Sets the value of the filename property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setFilename(String value) {
            this.filename = value;
        }

        /**
         * Gets the value of the isStatic property.
         * 
         */
        public boolean isIsStatic() {
            return isStatic;
        }

        /**
         * Sets the value of the isStatic property.
         * 
         */
        public void setIsStatic(boolean value) {
            this.isStatic = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class PopDistance {

        // Same shape as the other file holders.
        @XmlElement(required = true)
        protected String filename;
        protected boolean isStatic;

        /**
         * Gets the value of the filename property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getFilename() {
            return filename;
        }

        /**
         * Sets the value of the filename property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setFilename(String value) {
            this.filename = value;
        }

        /**
         * Gets the value of the isStatic property.
         * 
         */
        public boolean isIsStatic() {
            return isStatic;
        }

        /**
         * Sets the value of the isStatic property.
         * 
         */
        public void setIsStatic(boolean value) {
            this.isStatic = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class PopToIdPath {

        // Same shape as the other file holders.
        @XmlElement(required = true)
        protected String filename;
        protected boolean isStatic;

        /**
         * Gets the value of the filename property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getFilename() {
            return filename;
        }

        /**
         * Sets the value of the filename property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setFilename(String value) {
            this.filename = value;
        }

        /**
         * Gets the value of the isStatic property.
         * 
         */
        public boolean isIsStatic() {
            return isStatic;
        }

        /**
         * Sets the value of the isStatic property.
         * 
         */
        public void setIsStatic(boolean value) {
            this.isStatic = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class RouterSampling {

        // Same shape as the other file holders.
        @XmlElement(required = true)
        protected String filename;
        protected boolean isStatic;

        /**
         * Gets the value of the filename property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getFilename() {
            return filename;
        }

        /**
         * Sets the value of the filename property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setFilename(String value) {
            this.filename = value;
        }

        /**
         * Gets the value of the isStatic property.
         * 
         */
        public boolean isIsStatic() {
            return isStatic;
        }

        /**
         * Sets the value of the isStatic property.
         * 
         */
        public void setIsStatic(boolean value) {
            this.isStatic = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class Routertoid {

        // Same shape as the other file holders, even though the enclosing element is optional in
        // Config.
        @XmlElement(required = true)
        protected String filename;
        protected boolean isStatic;

        /**
         * Gets the value of the filename property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getFilename() {
            return filename;
        }

        /**
         * Sets the value of the filename property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setFilename(String value) {
            this.filename = value;
        }

        /**
         * Gets the value of the isStatic property.
         * 
         */
        public boolean isIsStatic() {
            return isStatic;
        }

        /**
         * Sets the value of the isStatic property.
         * 
         */
        public void setIsStatic(boolean value) {
            this.isStatic = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class Sib {

        // Same shape as the other file holders.
        @XmlElement(required = true)
        protected String filename;
        protected boolean isStatic;

        /**
         * Gets the value of the filename property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getFilename() {
            return filename;
        }

        /**
         * Sets the value of the filename property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setFilename(String value) {
            this.filename = value;
        }

        /**
         * Gets the value of the isStatic property.
         * 
         */
        public boolean isIsStatic() {
            return isStatic;
        }

        /**
         * Sets the value of the isStatic property.
         * 
         */
        public void setIsStatic(boolean value) {
            this.isStatic = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class SwitchRulesPath {

        // Optional holder: filename and isStatic may both be null.
        protected String filename;
        protected Boolean isStatic;

        /**
         * Gets the value of the filename property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getFilename() {
            return filename;
        }

        /**
         * Sets the value of the filename property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setFilename(String value) {
            this.filename = value;
        }

        /**
         * Gets the value of the isStatic property.
         * 
         * @return
         *     possible object is
         *     {@link Boolean }
         *     
         */
        public Boolean isIsStatic() {
            return isStatic;
        }

        /**
         * Sets the value of the isStatic property.
         * 
         * @param value
         *     allowed object is
         *     {@link Boolean }
         *     
         */
        public void setIsStatic(Boolean value) {
            this.isStatic = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class TopASPathFile {

        // Optional holder: both fields may be null after unmarshalling.
        protected String filename;
        protected Boolean isStatic;

        /**
         * Gets the value of the filename property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getFilename() {
            return filename;
        }

        /**
         * Sets the value of the filename property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setFilename(String value) {
            this.filename = value;
        }

        /**
         * Gets the value of the isStatic property.
         * 
         * @return
         *     possible object is
         *     {@link Boolean }
         *     
         */
        public Boolean isIsStatic() {
            return isStatic;
        }

        /**
         * Sets the value of the isStatic property.
         * 
         * @param value
         *     allowed object is
         *     {@link Boolean }
         *     
         */
        public void setIsStatic(Boolean value) {
            this.isStatic = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class WhiteasList {

        // This is the only holder without an isStatic flag, so the only child element it binds is
        // "filename".
        @XmlElement(required = true)
        protected String filename;

        /**
         * Gets the value of the filename property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getFilename() {
            return filename;
        }

        /**
         * Sets the value of the filename property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setFilename(String value) {
            this.filename = value;
        }

    }

}
