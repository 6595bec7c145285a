package com.welmerix.mapred.example.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This class is the java representation of the xml config file for this particular application
 * This class contains all the details about the reference data
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "config")
public class Config {

    // Marked required, so a config document without this element fails schema validation when the
    // unmarshaller is given a schema. Without one, the field simply stays null.
    @XmlElement(required = true)
    protected PersistenceServer persistenceServer;
    // This field carries no required flag. An absent element leaves the Java default of 0 rather
    // than failing the read.
    protected int binInterval;
    // When the element is absent this stays 0L, so any comparison against it treats every count as
    // meeting the threshold.
    protected long heavyHitterThreshold;
    // When the element is absent this defaults to false.
    protected boolean binaryInput;
    @XmlElement(required = true)
    protected Regionmap regionmap;
    @XmlElement(required = true)
    protected Devicemap devicemap;
    @XmlElement(required = true)
    protected Urlmap urlmap;
    @XmlElement(required = true)
    protected Segmentmap segmentmap;
    @XmlElement(required = true)
    protected Pcsarange pcsarange;
    @XmlElement(required = true)
    protected Dcmap dcmap;
    @XmlElement(required = true)
    protected Keywordmap keywordmap;
    @XmlElement(required = true)
    protected Unauditedmap unauditedmap;
    @XmlElement(required = true)
    protected Auditedmap auditedmap;
    @XmlElement(required = true)
    protected Categorymap categorymap;
    @XmlElement(required = true)
    protected Spmap spmap;
    @XmlElement(required = true)
    protected Useragentmap useragentmap;
    @XmlElement(required = true)
    protected Mimemap mimemap;
    @XmlElement(required = true)
    protected Subsegmap subsegmap;
    @XmlElement(required = true)
    protected Segnamemap segnamemap;
    // This is kept as free text. Nothing in this class checks it against a list of level names.
    @XmlElement(required = true)
    protected String logLevel;

    /**
     * Gets the value of the persistenceServer property.
     * 
     * @return
     *     possible object is
     *     {@link PersistenceServer }
     *     
     */
    public PersistenceServer getPersistenceServer() {
        return persistenceServer;
    }

    /**
     * Sets the value of the persistenceServer property.
     * 
     * @param value
     *     allowed object is
     *     {@link PersistenceServer }
     *     
     */
    public void setPersistenceServer(PersistenceServer value) {
        this.persistenceServer = value;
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
     * Gets the value of the binaryInput property.
     * 
     */
    public boolean isBinaryInput() {
        return binaryInput;
    }

    /**
     * Sets the value of the binaryInput property.
     * 
     */
    public void setBinaryInput(boolean value) {
        this.binaryInput = value;
    }

    /**
     * Gets the value of the regionmap property.
     * 
     * @return
     *     possible object is
     *     {@link Regionmap }
     *     
     */
    public Regionmap getRegionmap() {
        return regionmap;
    }

    /**
     * Sets the value of the regionmap property.
     * 
     * @param value
     *     allowed object is
     *     {@link Regionmap }
     *     
     */
    public void setRegionmap(Regionmap value) {
        this.regionmap = value;
    }

    /**
     * Gets the value of the devicemap property.
     * 
     * @return
     *     possible object is
     *     {@link Devicemap }
     *     
     */
    public Devicemap getDevicemap() {
        return devicemap;
    }

    /**
     * Sets the value of the devicemap property.
     * 
     * @param value
     *     allowed object is
     *     {@link Devicemap }
     *     
     */
    public void setDevicemap(Devicemap value) {
        this.devicemap = value;
    }

    /**
     * Gets the value of the urlmap property.
     * 
     * @return
     *     possible object is
     *     {@link Urlmap }
     *     
     */
    public Urlmap getUrlmap() {
        return urlmap;
    }

    /**
     * Sets the value of the urlmap property.
     * 
     * @param value
     *     allowed object is
     *     {@link Urlmap }
     *     
     */
    public void setUrlmap(Urlmap value) {
        this.urlmap = value;
    }

    /**
     * Gets the value of the segmentmap property.
     * 
     * @return
     *     possible object is
     *     {@link Segmentmap }
     *     
     */
    public Segmentmap getSegmentmap() {
        return segmentmap;
    }

    /**
     * Sets the value of the segmentmap property.
     * 
     * @param value
     *     allowed object is
     *     {@link Segmentmap }
     *     
     */
    public void setSegmentmap(Segmentmap value) {
        this.segmentmap = value;
    }

    /**
     * Gets the value of the pcsarange property.
     * 
     * @return
     *     possible object is
     *     {@link Pcsarange }
     *     
     */
    public Pcsarange getPcsarange() {
        return pcsarange;
    }

    /**
     * Sets the value of the pcsarange property.
     * 
     * @param value
     *     allowed object is
     *     {@link Pcsarange }
     *     
     */
    public void setPcsarange(Pcsarange value) {
        this.pcsarange = value;
    }

    /**
     * Gets the value of the dcmap property.
     * 
     * @return
     *     possible object is
     *     {@link Dcmap }
     *     
     */
    public Dcmap getDcmap() {
        return dcmap;
    }

    /**
     * Sets the value of the dcmap property.
     * 
     * @param value
     *     allowed object is
     *     {@link Dcmap }
     *     
     */
    public void setDcmap(Dcmap value) {
        this.dcmap = value;
    }

    /**
     * Gets the value of the keywordmap property.
     * 
     * @return
     *     possible object is
     *     {@link Keywordmap }
     *     
     */
    public Keywordmap getKeywordmap() {
        return keywordmap;
    }

    /**
     * Sets the value of the keywordmap property.
     * 
     * @param value
     *     allowed object is
     *     {@link Keywordmap }
     *     
     */
    public void setKeywordmap(Keywordmap value) {
        this.keywordmap = value;
    }

    /**
     * Gets the value of the unauditedmap property.
     * 
     * @return
     *     possible object is
     *     {@link Unauditedmap }
     *     
     */
    public Unauditedmap getUnauditedmap() {
        return unauditedmap;
    }

    /**
     * Sets the value of the unauditedmap property.
     * 
     * @param value
     *     allowed object is
     *     {@link Unauditedmap }
     *     
     */
    public void setUnauditedmap(Unauditedmap value) {
        this.unauditedmap = value;
    }

    /**
     * Gets the value of the auditedmap property.
     * 
     * @return
     *     possible object is
     *     {@link Auditedmap }
     *     
     */
    public Auditedmap getAuditedmap() {
        return auditedmap;
    }

    /**
     * Sets the value of the auditedmap property.
     * 
     * @param value
     *     allowed object is
     *     {@link Auditedmap }
     *     
     */
    public void setAuditedmap(Auditedmap value) {
        this.auditedmap = value;
    }

    /**
     * Gets the value of the categorymap property.
     * 
     * @return
     *     possible object is
     *     {@link Categorymap }
     *     
     */
    public Categorymap getCategorymap() {
        return categorymap;
    }

    /**
     * Sets the value of the categorymap property.
     * 
     * @param value
     *     allowed object is
     *     {@link Categorymap }
     *     
     */
    public void setCategorymap(Categorymap value) {
        this.categorymap = value;
    }

    /**
     * Gets the value of the spmap property.
     * 
     * @return
     *     possible object is
     *     {@link Spmap }
     *     
     */
    public Spmap getSpmap() {
        return spmap;
    }

    /**
     * Sets the value of the spmap property.
     * 
     * @param value
     *     allowed object is
     *     {@link Spmap }
     *     
     */
    public void setSpmap(Spmap value) {
        this.spmap = value;
    }

    /**
     * Gets the value of the useragentmap property.
     * 
     * @return
     *     possible object is
     *     {@link Useragentmap }
     *     
     */
    public Useragentmap getUseragentmap() {
        return useragentmap;
    }

    /**
     * Sets the value of the useragentmap property.
     * 
     * @param value
     *     allowed object is
     *     {@link Useragentmap }
     *     
     */
    public void setUseragentmap(Useragentmap value) {
        this.useragentmap = value;
    }

    /**
     * Gets the value of the mimemap property.
     * 
     * @return
     *     possible object is
     *     {@link Mimemap }
     *     
     */
    public Mimemap getMimemap() {
        return mimemap;
    }

    /**
     * Sets the value of the mimemap property.
     * 
     * @param value
     *     allowed object is
     *     {@link Mimemap }
     *     
     */
    public void setMimemap(Mimemap value) {
        this.mimemap = value;
    }

    /**
     * Gets the value of the subsegmap property.
     * 
     * @return
     *     possible object is
     *     {@link Subsegmap }
     *     
     */
    public Subsegmap getSubsegmap() {
        return subsegmap;
    }

    /**
     * Sets the value of the subsegmap property.
     * 
     * @param value
     *     allowed object is
     *     {@link Subsegmap }
     *     
     */
    public void setSubsegmap(Subsegmap value) {
        this.subsegmap = value;
    }

    /**
     * Gets the value of the segnamemap property.
     * 
     * @return
     *     possible object is
     *     {@link Segnamemap }
     *     
     */
    public Segnamemap getSegnamemap() {
        return segnamemap;
    }

    /**
     * Sets the value of the segnamemap property.
     * 
     * @param value
     *     allowed object is
     *     {@link Segnamemap }
     *     
     */
    public void setSegnamemap(Segnamemap value) {
        this.segnamemap = value;
    }

    /**
     * Gets the value of the logLevel property
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLogLevel(){
    	return logLevel;
    }
    
    /*
     * Sets the value of the logLevel property
     */
    public void setLogLevel(String value) {
    	this.logLevel = value;
    }

    // All the map holder classes below share one shape: a single required filename element. The
    // empty propOrder lets the child elements appear in any order.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class Auditedmap {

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


    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class Categorymap {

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


    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class Dcmap {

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


    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class Devicemap {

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


    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class Keywordmap {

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


    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class Mimemap {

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


    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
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


    // Holds the host and port of the persistence server. Only host is marked required, so a
    // missing port reads as 0.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class PersistenceServer {

        @XmlElement(required = true)
        protected String host;
        // The port is a plain int with no range check, so 0, negative values, or values above
        // 65535 are accepted as written.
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


    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class Regionmap {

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


    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class Segmentmap {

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


    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class Segnamemap {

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


    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class Spmap {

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


    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class Subsegmap {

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


    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class Unauditedmap {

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


    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class Urlmap {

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


    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class Useragentmap {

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
