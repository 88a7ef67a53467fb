/*
 * Builds a lookup from each LicenseMode ordinal to a small case number, TRIAL 1, FREE 2, STANDARD
 * 3; any of these constants missing at runtime is skipped by the NoSuchFieldError catches.
 */
package com.app.vfs.core;

class LicenseModeMap {
    /**
     * Sized to every LicenseMode constant, so modes not assigned below keep the default 0.
     */
    static final int[] modeOrdinals = new int[LicenseMode.values().length];

    static {
        try {
            modeOrdinals[LicenseMode.TRIAL.ordinal()] = 1;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            modeOrdinals[LicenseMode.FREE.ordinal()] = 2;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            modeOrdinals[LicenseMode.STANDARD.ordinal()] = 3;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
    }
}
