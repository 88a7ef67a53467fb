/*
 * Wraps one String name that is set once, at construction.
 */
package com.intellij.util;

public class NameHolder {
  private String name;



  public NameHolder(String name) {
    this.name = name;
  }
}
