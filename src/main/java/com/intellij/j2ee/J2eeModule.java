package com.intellij.j2ee;

/**
 * Named j2ee module.
 */
public interface J2eeModule extends J2eeNamed {
}
