/*
 * Single-method contract for objects that report whether they are valid.
 */
package com.intellij.ui;

public interface Validatable {
  boolean isValid();
}
