package org.ngb.system;

/*
 * Stand-in for the set-top box's device API (org.ngb.system, outside this project). A property
 * comes from the Java system property "ngb." + key, e.g. -Dngb.smartcard_id=8000123456 for the
 * smart-card id; "" when it is not set.
 */
public class HardwareInfo {

    public static String getProperty(String key) {
        return System.getProperty("ngb." + key, "");
    }
}
