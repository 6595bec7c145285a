/*
 * JAXB registry that creates empty Config, Config.PersistenceServer and Config.Ibs instances for
 * the config XML binding.
 */
package com.welmerix.mapred.cdn.config;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {


    public ObjectFactory() {
    }

    public Config createConfig() {
        return new Config();
    }

    public Config.PersistenceServer createConfigPersistenceServer() {
        return new Config.PersistenceServer();
    }

    public Config.Ibs createConfigIbs() {
        return new Config.Ibs();
    }

}
