package com.intellij.j2ee;

/**
 * Common interface for the things with name.
 */
public
interface J2eeNamed {
/**
 * Returns name.
 */
 String getName();
}
