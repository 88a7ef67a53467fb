package com.intellij.usageTree.impl;

import com.intellij.diagnostic.Diagnostic;

/**
 * Assertions of the usage tree, logged under the "usageTree" category.
 */
public class Assert extends Diagnostic {
  private static final String category = "usageTree";

  public static boolean checkMessage(String message, boolean condition) {
    return assertTrue(category, message, condition);
  }

  public static boolean assertTrue(String message, boolean condition) {
    return assertTrue(category, message, condition);
  }
}
