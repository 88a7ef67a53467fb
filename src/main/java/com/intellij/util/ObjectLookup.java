/*
 * Declares a lookup that maps a variable name to an object.
 */
package com.intellij.util;

public abstract interface ObjectLookup {
  public abstract Object lookup(String variable);
}
