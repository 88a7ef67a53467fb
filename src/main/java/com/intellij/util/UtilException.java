/*
 * A checked exception that carries an optional detail message.
 */
package com.intellij.util;

public class UtilException extends Exception {
  public UtilException() {
  }

  public UtilException(String msg) {
    super(msg);
  }
}
