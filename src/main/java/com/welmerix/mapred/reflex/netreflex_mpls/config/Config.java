package com.welmerix.mapred.reflex.netreflex_mpls.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;


/**
 * The element list is empty, so JAXB binds the children of the config root in any order and the
 * declaration order of the fields below does not drive parsing. With field access, JAXB reads and
 * writes the fields directly and never calls the getters or setters.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "config")
public class Config {

    // Elements marked required must be present when marshalling through a schema. Plain
    // unmarshalling without a schema leaves this reference null when the element is missing, so
    // callers of getMeib should handle null.
    @XmlElement(required = true)
    protected Config.Meib meib;
    @XmlElement(required = true)
    protected Config.Mvib mvib;
    // The XML element is miib_l3 with an underscore. Renaming this field without the name
    // attribute would make JAXB look for miibL3, and the element would be silently ignored.
    @XmlElement(name = "miib_l3", required = true)
    protected Config.MiibL3 miibL3;
    @XmlElement(required = true)
    protected Config.Mcib mcib;
    @XmlElement(required = true)
    protected Config.Pib pib;
    @XmlElement(required = true)
    protected Config.RouterSampling routerSampling;
    @XmlElement(required = true)
    protected Config.InterfaceSampling interfaceSampling;
    // The five maps from here down have no required flag and are optional in the XML. Each one
    // stays null when its element is absent.
    protected Config.RouterIdMap routerIdMap;
    protected Config.VpnIdMap vpnIdMap;
    protected Config.RegionIb regionIb;
    protected Config.Cosidmap cosidmap;
    protected Config.Bitmilesmap bitmilesmap;
    // The Boolean wrapper is null when the element is omitted. isRegionEnabled returns that null,
    // and unboxing it in an if test throws NullPointerException.
    protected Boolean regionEnabled;
    // This is a primitive, so an omitted element leaves it at 0 instead of null. Code dividing by
    // it or scheduling with it sees 0 rather than an absent value.
    protected int binInterval;
    // This is also primitive and defaults to 0 when the element is missing.
    protected int mapReloadInterval;
    // The Boolean fields here follow the same rule: null when absent, so compare with
    // Boolean.TRUE.equals instead of unboxing.
    protected Boolean loggingEnabled;
    protected Boolean noProrating;
    // The Integer wrappers are null when absent. Unboxing to int without a check throws.
    protected Integer matMapSize;
    // The element name p2pMapSize has a lowercase second p. The field is spelled p2PMapSize, and
    // without this name attribute JAXB would expect the element p2PMapSize.
    @XmlElement(name = "p2pMapSize")
    protected Integer p2PMapSize;
    protected Boolean ipV6Enabled;
    // The element name HHBufferMAXWidth differs in case from the field. It keeps the primitive
    // default of 0 when missing.
    @XmlElement(name = "HHBufferMAXWidth")
    protected int hhBufferMAXWidth;
    // This is primitive and defaults to 0 when the element is missing.
    protected int topHH;
    // This holds free text. No check against a fixed set of values happens in this class.
    @XmlElement(required = true)
    protected String netflowType;
    @XmlElement(required = true)
    protected String logLevel;
    // This holds the name and directory pair, both required elements of their own.
    @XmlElement(required = true)
    protected Config.DoneFlag doneFlag;

    /**
     * Gets the value of the meib property.
     * 
     * @return
     *     possible object is
     *     {@link Config.Meib }
     *     
     */
    public Config.Meib getMeib() {
        return meib;
    }

    /**
     * Sets the value of the meib property.
     * 
     * @param value
     *     allowed object is
     *     {@link Config.Meib }
     *     
     */
    public void setMeib(Config.Meib value) {
        this.meib = value;
    }

    /**
     * Gets the value of the mvib property.
     * 
     * @return
     *     possible object is
     *     {@link Config.Mvib }
     *     
     */
    public Config.Mvib getMvib() {
        return mvib;
    }

    /**
     * Sets the value of the mvib property.
     * 
     * @param value
     *     allowed object is
     *     {@link Config.Mvib }
     *     
     */
    public void setMvib(Config.Mvib value) {
        this.mvib = value;
    }

    /**
     * Gets the value of the miibL3 property.
     * 
     * @return
     *     possible object is
     *     {@link Config.MiibL3 }
     *     
     */
    public Config.MiibL3 getMiibL3() {
        return miibL3;
    }

    /**
     * Sets the value of the miibL3 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Config.MiibL3 }
     *     
     */
    public void setMiibL3(Config.MiibL3 value) {
        this.miibL3 = value;
    }

    /**
     * Gets the value of the mcib property.
     * 
     * @return
     *     possible object is
     *     {@link Config.Mcib }
     *     
     */
    public Config.Mcib getMcib() {
        return mcib;
    }

    /**
     * Sets the value of the mcib property.
     * 
     * @param value
     *     allowed object is
     *     {@link Config.Mcib }
     *     
     */
    public void setMcib(Config.Mcib value) {
        this.mcib = value;
    }

    /**
     * Gets the value of the pib property.
     * 
     * @return
     *     possible object is
     *     {@link Config.Pib }
     *     
     */
    public Config.Pib getPib() {
        return pib;
    }

    /**
     * Sets the value of the pib property.
     * 
     * @param value
     *     allowed object is
     *     {@link Config.Pib }
     *     
     */
    public void setPib(Config.Pib value) {
        this.pib = value;
    }

    /**
     * Gets the value of the routerSampling property.
     * 
     * @return
     *     possible object is
     *     {@link Config.RouterSampling }
     *     
     */
    public Config.RouterSampling getRouterSampling() {
        return routerSampling;
    }

    /**
     * Sets the value of the routerSampling property.
     * 
     * @param value
     *     allowed object is
     *     {@link Config.RouterSampling }
     *     
     */
    public void setRouterSampling(Config.RouterSampling value) {
        this.routerSampling = value;
    }

    /**
     * Gets the value of the interfaceSampling property.
     * 
     * @return
     *     possible object is
     *     {@link Config.InterfaceSampling }
     *     
     */
    public Config.InterfaceSampling getInterfaceSampling() {
        return interfaceSampling;
    }

    /**
     * Sets the value of the interfaceSampling property.
     * 
     * @param value
     *     allowed object is
     *     {@link Config.InterfaceSampling }
     *     
     */
    public void setInterfaceSampling(Config.InterfaceSampling value) {
        this.interfaceSampling = value;
    }

    /**
     * Gets the value of the routerIdMap property.
     * 
     * @return
     *     possible object is
     *     {@link Config.RouterIdMap }
     *     
     */
    public Config.RouterIdMap getRouterIdMap() {
        return routerIdMap;
    }

    /**
     * Sets the value of the routerIdMap property.
     * 
     * @param value
     *     allowed object is
     *     {@link Config.RouterIdMap }
     *     
     */
    public void setRouterIdMap(Config.RouterIdMap value) {
        this.routerIdMap = value;
    }

    /**
     * Gets the value of the vpnIdMap property.
     * 
     * @return
     *     possible object is
     *     {@link Config.VpnIdMap }
     *     
     */
    public Config.VpnIdMap getVpnIdMap() {
        return vpnIdMap;
    }

    /**
     * Sets the value of the vpnIdMap property.
     * 
     * @param value
     *     allowed object is
     *     {@link Config.VpnIdMap }
     *     
     */
    public void setVpnIdMap(Config.VpnIdMap value) {
        this.vpnIdMap = value;
    }

    /**
     * Gets the value of the regionIb property.
     * 
     * @return
     *     possible object is
     *     {@link Config.RegionIb }
     *     
     */
    public Config.RegionIb getRegionIb() {
        return regionIb;
    }

    /**
     * Sets the value of the regionIb property.
     * 
     * @param value
     *     allowed object is
     *     {@link Config.RegionIb }
     *     
     */
    public void setRegionIb(Config.RegionIb value) {
        this.regionIb = value;
    }

    /**
     * Gets the value of the cosidmap property.
     * 
     * @return
     *     possible object is
     *     {@link Config.Cosidmap }
     *     
     */
    public Config.Cosidmap getCosidmap() {
        return cosidmap;
    }

    /**
     * Sets the value of the cosidmap property.
     * 
     * @param value
     *     allowed object is
     *     {@link Config.Cosidmap }
     *     
     */
    public void setCosidmap(Config.Cosidmap value) {
        this.cosidmap = value;
    }

    /**
     * Gets the value of the bitmilesmap property.
     * 
     * @return
     *     possible object is
     *     {@link Config.Bitmilesmap }
     *     
     */
    public Config.Bitmilesmap getBitmilesmap() {
        return bitmilesmap;
    }

    /**
     * Sets the value of the bitmilesmap property.
     * 
     * @param value
     *     allowed object is
     *     {@link Config.Bitmilesmap }
     *     
     */
    public void setBitmilesmap(Config.Bitmilesmap value) {
        this.bitmilesmap = value;
    }

    /**
     * Gets the value of the regionEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isRegionEnabled() {
        return regionEnabled;
    }

    /**
     * Sets the value of the regionEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setRegionEnabled(Boolean value) {
        this.regionEnabled = value;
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
     * Gets the value of the loggingEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    /**
     * Sets the value of the loggingEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setLoggingEnabled(Boolean value) {
        this.loggingEnabled = value;
    }

    /**
     * Gets the value of the noProrating property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isNoProrating() {
        return noProrating;
    }

    /**
     * Sets the value of the noProrating property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setNoProrating(Boolean value) {
        this.noProrating = value;
    }

    /**
     * Gets the value of the matMapSize property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getMatMapSize() {
        return matMapSize;
    }

    /**
     * Sets the value of the matMapSize property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setMatMapSize(Integer value) {
        this.matMapSize = value;
    }

    /**
     * Gets the value of the p2PMapSize property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getP2PMapSize() {
        return p2PMapSize;
    }

    /**
     * Sets the value of the p2PMapSize property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setP2PMapSize(Integer value) {
        this.p2PMapSize = value;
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
     * Gets the value of the hhBufferMAXWidth property.
     * 
     */
    public int getHHBufferMAXWidth() {
        return hhBufferMAXWidth;
    }

    /**
     * Sets the value of the hhBufferMAXWidth property.
     * 
     */
    public void setHHBufferMAXWidth(int value) {
        this.hhBufferMAXWidth = value;
    }

    /**
     * Gets the value of the topHH property.
     * 
     */
    public int getTopHH() {
        return topHH;
    }

    /**
     * Sets the value of the topHH property.
     * 
     */
    public void setTopHH(int value) {
        this.topHH = value;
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
     * Gets the value of the doneFlag property.
     * 
     * @return
     *     possible object is
     *     {@link Config.DoneFlag }
     *     
     */
    public Config.DoneFlag getDoneFlag() {
        return doneFlag;
    }

    /**
     * Sets the value of the doneFlag property.
     * 
     * @param value
     *     allowed object is
     *     {@link Config.DoneFlag }
     *     
     */
    public void setDoneFlag(Config.DoneFlag value) {
        this.doneFlag = value;
    }


    // The shared pattern for the file-backed blocks below is a required filename plus a primitive
    // isStatic flag. isStatic is false when its element is omitted.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class Bitmilesmap {

        @XmlElement(required = true)
        protected String filename;
        // The XML element is named isStatic, so the JavaBean accessor comes out as isIsStatic.
        // Renaming the field changes the element name JAXB expects.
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


    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class Cosidmap {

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


    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class DoneFlag {

        // Both name and directory are required. They stay null after unmarshalling without a
        // schema if their elements are absent.
        @XmlElement(required = true)
        protected String name;
        @XmlElement(required = true)
        protected String directory;

        /**
         * Gets the value of the name property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getName() {
            return name;
        }

        /**
         * Sets the value of the name property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setName(String value) {
            this.name = value;
        }

        /**
         * Gets the value of the directory property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getDirectory() {
            return directory;
        }

        /**
         * Sets the value of the directory property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setDirectory(String value) {
            this.directory = value;
        }

    }


    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class InterfaceSampling {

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


    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class Mcib {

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


    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class Meib {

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


    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class MiibL3 {

        // MiibL3 and Mvib also carry isBinary, which is false by default when the element is
        // omitted.
        @XmlElement(required = true)
        protected String filename;
        protected boolean isStatic;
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


    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class Mvib {

        @XmlElement(required = true)
        protected String filename;
        protected boolean isStatic;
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


    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class Pib {

        @XmlElement(required = true)
        protected String filename;
        protected boolean isStatic;
        // These are Integer wrappers, so an omitted version or annotationApproach comes back as
        // null, not 0.
        protected Integer version;
        protected Integer annotationApproach;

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
         * Gets the value of the version property.
         * 
         * @return
         *     possible object is
         *     {@link Integer }
         *     
         */
        public Integer getVersion() {
            return version;
        }

        /**
         * Sets the value of the version property.
         * 
         * @param value
         *     allowed object is
         *     {@link Integer }
         *     
         */
        public void setVersion(Integer value) {
            this.version = value;
        }

        /**
         * Gets the value of the annotationApproach property.
         * 
         * @return
         *     possible object is
         *     {@link Integer }
         *     
         */
        public Integer getAnnotationApproach() {
            return annotationApproach;
        }

        /**
         * Sets the value of the annotationApproach property.
         * 
         * @param value
         *     allowed object is
         *     {@link Integer }
         *     
         */
        public void setAnnotationApproach(Integer value) {
            this.annotationApproach = value;
        }

    }


    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class RegionIb {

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


    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class RouterIdMap {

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


    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class RouterSampling {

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


    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class VpnIdMap {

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

}
