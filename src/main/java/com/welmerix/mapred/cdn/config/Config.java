/*
 * JAXB binding of the XML config document. The root config element holds the persistence server
 * host and port, the paths of the lookup files and a log level string. Field access makes JAXB
 * read and write the fields directly, and the empty propOrder lets child elements appear in any
 * order. ObjectFactory supplies the empty instances that JAXB fills.
 */
package com.welmerix.mapred.cdn.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "config")
public class Config {

    // required marks these elements as mandatory in the schema, but unmarshalling without schema
    // validation does not reject a document that lacks one; the field is simply left null.
    @XmlElement(required = true)
    protected Config.PersistenceServer persistenceServer;
    @XmlElement(required = true)
    protected Config.Ibs ibs;
    // Kept as raw text, so turning it into a LogLevel is up to the caller.
    @XmlElement(required = true)
    protected String logLevel;

    public Config.PersistenceServer getPersistenceServer() {
        return persistenceServer;
    }

    public void setPersistenceServer(Config.PersistenceServer value) {
        this.persistenceServer = value;
    }

    public Config.Ibs getIbs() {
        return ibs;
    }

    public void setIbs(Config.Ibs value) {
        this.ibs = value;
    }

    public String getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(String value) {
        this.logLevel = value;
    }


    // File paths of the lookup data, each bound as a required string element.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class Ibs {

        @XmlElement(required = true)
        protected String browserMap;
        @XmlElement(required = true)
        protected String osMap;
        @XmlElement(required = true)
        protected String geoIpDb;
        // Bound to the element name IpPrefixMap with a capital I, while the other fields use their
        // own field names.
        @XmlElement(name = "IpPrefixMap", required = true)
        protected String ipPrefixMap;
        @XmlElement(required = true)
        protected String stateRegionMap;
        @XmlElement(required = true)
        protected String contentProviderIb;

        public String getBrowserMap() {
            return browserMap;
        }

        public void setBrowserMap(String value) {
            this.browserMap = value;
        }

        public String getOsMap() {
            return osMap;
        }

        public void setOsMap(String value) {
            this.osMap = value;
        }

        public String getGeoIpDb() {
            return geoIpDb;
        }

        public void setGeoIpDb(String value) {
            this.geoIpDb = value;
        }

        public String getIpPrefixMap() {
            return ipPrefixMap;
        }

        public void setIpPrefixMap(String value) {
            this.ipPrefixMap = value;
        }

        public String getStateRegionMap() {
            return stateRegionMap;
        }

        public void setStateRegionMap(String value) {
            this.stateRegionMap = value;
        }

        public String getContentProviderIb() {
            return contentProviderIb;
        }

        public void setContentProviderIb(String value) {
            this.contentProviderIb = value;
        }

    }


    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class PersistenceServer {

        @XmlElement(required = true)
        protected String host;
        // Has no XmlElement annotation but is still bound as an optional element named port under
        // field access, and keeps the int default 0 when absent.
        protected int port;

        public String getHost() {
            return host;
        }

        public void setHost(String value) {
            this.host = value;
        }

        public int getPort() {
            return port;
        }

        public void setPort(int value) {
            this.port = value;
        }

    }

}
