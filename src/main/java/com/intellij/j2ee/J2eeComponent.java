package com.intellij.j2ee;

/**
 * Named j2ee component.
 */
public interface J2eeComponent extends J2eeNamed{
}
