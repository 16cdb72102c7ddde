/*
 * Stand-in for NEC's iPX configuration (com.nec.jp.iPX.olftp.ConfigManager): keeps the settings
 * that a session needs.
 */
package com.nec.jp.iPX.olftp;

import java.util.Properties;

public class ConfigManager {

    static Properties settings = null;

    /** true when the settings ask for the common initialization. */
    public static boolean initialize(Properties properties) {
        if (!"yes".equals(properties.getProperty("commonInitialize"))) {
            return false;
        }
        settings = properties;
        return true;
    }

    public static void terminate() {
        settings = null;
    }
}
