package com.intellij.license;

/**
 * Thrown if no license data are available.
 */
public class LicenseException extends Exception {
}
