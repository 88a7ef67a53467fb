/*
 * Lists the supported Drupal major versions, 6 and 7, each with the hook invocation methods
 * recognized for it. Settings keep the plain number, and getFromNumber maps it back, returning
 * null for any other number. Both versions share the same three invocation methods.
 */
package com.jetbrains.php.drupal;

import com.jetbrains.php.drupal.hooks.DrupalHookInvocationMethod;

import org.jetbrains.annotations.Nullable;

public enum DrupalVersion {

  SIX(6, DrupalHookInvocationMethod.MODULE_INVOKE_ALL_6_7_8, DrupalHookInvocationMethod.MODULE_INVOKE_6_7_8,
      DrupalHookInvocationMethod.DRUPAL_ALTER_6_7_8),
  SEVEN(7, DrupalHookInvocationMethod.MODULE_INVOKE_ALL_6_7_8, DrupalHookInvocationMethod.MODULE_INVOKE_6_7_8,
        DrupalHookInvocationMethod.DRUPAL_ALTER_6_7_8);

  private final int myNumber;
  private final DrupalHookInvocationMethod[] myInvocations;

  DrupalVersion(int num, DrupalHookInvocationMethod... drupalHookInvocationMethods) {
    myNumber = num;
    myInvocations = drupalHookInvocationMethods;
  }


  public int getNumber() {
    return myNumber;
  }


  /**
   * Returns the constant's own array, so callers must not modify its elements.
   */
  public DrupalHookInvocationMethod[] getHookInvocationMethods() {
    return myInvocations;
  }


  @Nullable
  public static DrupalVersion getFromNumber(int number) {
    // Linear scan over the constants: 7 returns SEVEN, 8 returns null.
    for (DrupalVersion version : values()) {
      if (version.getNumber() == number) {
        return version;
      }
    }
    return null;
  }
}
