/*
 * Declares a one-method callback that receives any object.
 */
package com.intellij.util;

public interface Callback {
  public void accept(Object obj);
}
