package com.welmerix.mapred.cdn2_2.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { })
@XmlRootElement(name="config")
public class Config {

    // JAXB binds the fields directly, so a field's name is the name of its XML element; required
    // elements are marked required in the generated schema.
    @XmlElement(required = true)
    protected Config.PersistenceServer persistenceServer;
    // With no element present, the primitive fields here and the port keep the default 0.
    protected long heavyHitterThreshold;
    // Not marked required, so the alert threshold config, state codes and geo IP elements may be
    // absent and stay null.
    protected Config.AlertThresholdConfig alertThresholdConfig;
    protected Config.UsStateCodeList usStateCodeList;
    protected Config.GeoIpDb geoIpDb;
    @XmlElement(required = true)
    protected Config.Ibs ibs;
    @XmlElement(required = true)
    protected Config.Pcsarange pcsarange;
    @XmlElement(required = true)
    protected String logLevel;

    /**
     * Gets the value of the persistenceServer property.
     * 
     * @return
     *     possible object is
     *     {@link Config.PersistenceServer }
     *     
     */
    public Config.PersistenceServer getPersistenceServer() {
        return persistenceServer;
    }

    /**
     * Sets the value of the persistenceServer property.
     * 
     * @param value
     *     allowed object is
     *     {@link Config.PersistenceServer }
     *     
     */
    public void setPersistenceServer(Config.PersistenceServer value) {
        this.persistenceServer = value;
    }

    /**
     * Gets the value of the heavyHitterThreshold property.
     * 
     */
    public long getHeavyHitterThreshold() {
        return heavyHitterThreshold;
    }

    /**
     * Sets the value of the heavyHitterThreshold property.
     * 
     */
    public void setHeavyHitterThreshold(long value) {
        this.heavyHitterThreshold = value;
    }

    /**
     * Gets the value of the alertThresholdConfig property.
     * 
     * @return
     *     possible object is
     *     {@link Config.AlertThresholdConfig }
     *     
     */
    public Config.AlertThresholdConfig getAlertThresholdConfig() {
        return alertThresholdConfig;
    }

    /**
     * Sets the value of the alertThresholdConfig property.
     * 
     * @param value
     *     allowed object is
     *     {@link Config.AlertThresholdConfig }
     *     
     */
    public void setAlertThresholdConfig(Config.AlertThresholdConfig value) {
        this.alertThresholdConfig = value;
    }

    /**
     * Gets the value of the usStateCodeList property.
     * 
     * @return
     *     possible object is
     *     {@link Config.UsStateCodeList }
     *     
     */
    public Config.UsStateCodeList getUsStateCodeList() {
        return usStateCodeList;
    }

    /**
     * Sets the value of the usStateCodeList property.
     * 
     * @param value
     *     allowed object is
     *     {@link Config.UsStateCodeList }
     *     
     */
    public void setUsStateCodeList(Config.UsStateCodeList value) {
        this.usStateCodeList = value;
    }

    /**
     * Gets the value of the geoIpDb property.
     * 
     * @return
     *     possible object is
     *     {@link Config.GeoIpDb }
     *     
     */
    public Config.GeoIpDb getGeoIpDb() {
        return geoIpDb;
    }

    /**
     * Sets the value of the geoIpDb property.
     * 
     * @param value
     *     allowed object is
     *     {@link Config.GeoIpDb }
     *     
     */
    public void setGeoIpDb(Config.GeoIpDb value) {
        this.geoIpDb = value;
    }

    /**
     * Gets the value of the ibs property.
     * 
     * @return
     *     possible object is
     *     {@link Config.Ibs }
     *     
     */
    public Config.Ibs getIbs() {
        return ibs;
    }

    /**
     * Sets the value of the ibs property.
     * 
     * @param value
     *     allowed object is
     *     {@link Config.Ibs }
     *     
     */
    public void setIbs(Config.Ibs value) {
        this.ibs = value;
    }

    /**
     * Gets the value of the pcsarange property.
     * 
     * @return
     *     possible object is
     *     {@link Config.Pcsarange }
     *     
     */
    public Config.Pcsarange getPcsarange() {
        return pcsarange;
    }

    /**
     * Sets the value of the pcsarange property.
     * 
     * @param value
     *     allowed object is
     *     {@link Config.Pcsarange }
     *     
     */
    public void setPcsarange(Config.Pcsarange value) {
        this.pcsarange = value;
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
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { })
    public static class AlertThresholdConfig {

        // Holds the file name as given; it is not opened or checked here.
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


    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { })
    public static class GeoIpDb {

        @XmlElement(required = true)
        protected String filename;
        // Bound to the element named "IpPrefixMap", with a capital I, not to the field name.
        @XmlElement(name = "IpPrefixMap", required = true)
        protected String ipPrefixMap;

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
         * Gets the value of the ipPrefixMap property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getIpPrefixMap() {
            return ipPrefixMap;
        }

        /**
         * Sets the value of the ipPrefixMap property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setIpPrefixMap(String value) {
            this.ipPrefixMap = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { })
    public static class Ibs {

        // All four map file names must be present in the XML.
        @XmlElement(required = true)
        protected String browserMap;
        @XmlElement(required = true)
        protected String osMap;
        @XmlElement(required = true)
        protected String hlsStreamMap;
        @XmlElement(required = true)
        protected String profileBitrateMap;

        /**
         * Gets the value of the browserMap property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getBrowserMap() {
            return browserMap;
        }

        /**
         * Sets the value of the browserMap property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setBrowserMap(String value) {
            this.browserMap = value;
        }

        /**
         * Gets the value of the osMap property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOsMap() {
            return osMap;
        }

        /**
         * Sets the value of the osMap property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOsMap(String value) {
            this.osMap = value;
        }

        /**
         * Gets the value of the hlsStreamMap property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getHlsStreamMap() {
            return hlsStreamMap;
        }

        /**
         * Sets the value of the hlsStreamMap property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setHlsStreamMap(String value) {
            this.hlsStreamMap = value;
        }

        /**
         * Gets the value of the profileBitrateMap property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getProfileBitrateMap() {
            return profileBitrateMap;
        }

        /**
         * Sets the value of the profileBitrateMap property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setProfileBitrateMap(String value) {
            this.profileBitrateMap = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { })
    public static class Pcsarange {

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


    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { })
    public static class PersistenceServer {

        @XmlElement(required = true)
        protected String host;
        // Without an element the port stays 0, which callers should treat as not configured.
        protected int port;

        /**
         * Gets the value of the host property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getHost() {
            return host;
        }

        /**
         * Sets the value of the host property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setHost(String value) {
            this.host = value;
        }

        /**
         * Gets the value of the port property.
         * 
         */
        public int getPort() {
            return port;
        }

        /**
         * Sets the value of the port property.
         * 
         */
        public void setPort(int value) {
            this.port = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { })
    public static class UsStateCodeList {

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
