/*
 * Hands out one object per call; SuppliedEnumeration treats a null result as the end.
 */
package com.intellij.util.enumeration;

public interface ObjectSupplier {
  
    public Object supply();
}
