package com.intellij.util;

/**
 * Options in configuration files has not supported format
 */
public class OptionFormatException extends Exception {
  public OptionFormatException() {}
  public OptionFormatException(String s) {
    super(s);
  }
}
