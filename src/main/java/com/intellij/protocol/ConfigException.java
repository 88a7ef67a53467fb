/*
 * Checked exception that also owns the process-wide String[] cache read by Peer and EncodedBytes.
 */
package com.intellij.protocol;

public class ConfigException extends BaseException {
    private static String[] cache;

    static {
        // Class initialization installs a three-slot array only if no cache is set yet.
        if (getCache() == null)
            setCache(new String[3]);
    }

    public ConfigException() {
        super();
    }

    public ConfigException(String message) {
        super(message);
    }

    public static void setCache(String[] cache) {
        ConfigException.cache = cache;
    }

    public static String[] getCache() {
        return cache;
    }
}
