/*
 * Lists the supported Drupal major versions and maps each one to the hook invocation methods that
 * can appear in its code. A static block fills the version-to-methods table and then derives, for
 * every method, the lowest version whose table holds it. Lookups match a function reference by
 * name against one version's methods, or against each version from the oldest up. Other helpers
 * convert between versions and numbers and pick the newest version whose folder layout an
 * installation satisfies, using DrupalUtil.
 */
package com.jetbrains.php.drupal;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.SmartList;
import com.jetbrains.php.drupal.hooks.DrupalHookInvocationMethod;
import com.jetbrains.php.lang.psi.elements.FunctionReference;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public enum DrupalVersion {
  SIX(6),
  SEVEN(7),
  EIGHT(8),
  NINE(9),
  TEN(10),
  ELEVEN(11);

  /**
   * Filled only in the static block; every constant has an entry, so get(this) never returns null.
   * Versions 8 to 11 share a single array instance.
   */
  private static final Map<DrupalVersion, DrupalHookInvocationMethod[]> myVersionToMethodMap;
  private static final Map<DrupalHookInvocationMethod, DrupalVersion> myMethodToOldestVersionMap;

  static {
    myVersionToMethodMap = new HashMap<>();
    myVersionToMethodMap.put(SIX, new DrupalHookInvocationMethod[] {DrupalHookInvocationMethod.MODULE_INVOKE_ALL_6_7_8,
                                                                    DrupalHookInvocationMethod.MODULE_INVOKE_6_7_8,
                                                                    DrupalHookInvocationMethod.DRUPAL_ALTER_6_7_8});
    myVersionToMethodMap.put(SEVEN, new DrupalHookInvocationMethod[] {DrupalHookInvocationMethod.MODULE_INVOKE_ALL_6_7_8,
                                                                      DrupalHookInvocationMethod.MODULE_INVOKE_6_7_8,
                                                                      DrupalHookInvocationMethod.DRUPAL_ALTER_6_7_8});
    final DrupalHookInvocationMethod[] eightPlusMethods = new DrupalHookInvocationMethod[] {
      DrupalHookInvocationMethod.MODULE_INVOKE_ALL_6_7_8,
      DrupalHookInvocationMethod.MODULE_INVOKE_6_7_8,
      DrupalHookInvocationMethod.DRUPAL_ALTER_6_7_8,
      DrupalHookInvocationMethod.MODULE_HANDLER_INVOKE_ALL_8,
      DrupalHookInvocationMethod.MODULE_HANDLER_INVOKE_8,
      DrupalHookInvocationMethod.MODULE_HANDLER_ALTER_8
    };
    myVersionToMethodMap.put(EIGHT, eightPlusMethods);
    myVersionToMethodMap.put(NINE, eightPlusMethods);
    myVersionToMethodMap.put(TEN, eightPlusMethods);
    myVersionToMethodMap.put(ELEVEN, eightPlusMethods);

    myMethodToOldestVersionMap = new HashMap<>();
    // HashMap iteration order is arbitrary, so the smallest version number is kept by comparison
    // rather than by visit order; for example, MODULE_INVOKE_ALL_6_7_8 ends up at SIX and
    // MODULE_HANDLER_ALTER_8 at EIGHT.
    for (final Map.Entry<DrupalVersion, DrupalHookInvocationMethod[]> entry : myVersionToMethodMap.entrySet()) {
      final DrupalVersion drupalVersion = entry.getKey();
      for (final DrupalHookInvocationMethod invocationMethod : entry.getValue()) {
        final DrupalVersion oldestVersion = myMethodToOldestVersionMap.get(invocationMethod);
        if (oldestVersion == null || oldestVersion.getNumber() > drupalVersion.getNumber()) {
          myMethodToOldestVersionMap.put(invocationMethod, drupalVersion);
        }
      }
    }
  }

  private final int myNumber;

  DrupalVersion(int number) {
    myNumber = number;
  }

  public int getNumber() {
    return myNumber;
  }

  /**
   * Linear search over the constants; numbers outside 6 to 11 give null.
   */
  public static @Nullable DrupalVersion getFromNumber(int number) {
    for (final DrupalVersion version : DrupalVersion.values()) {
      if (version.getNumber() == number) {
        return version;
      }
    }

    return null;
  }

  /**
   * @param ref is the given method reference.
   * @return the suitable invocation method or {@code null} if not found.
   */
  public @Nullable DrupalHookInvocationMethod findMethod(final FunctionReference ref, boolean slowCheck) {
    DrupalHookInvocationMethod result = null;

    final String name = ref.getName();
    // Takes the first method in table order whose name and type match; later entries are not
    // tried, even if the slow check then rejects this one.
    for (final DrupalHookInvocationMethod method : myVersionToMethodMap.get(this)) {
      if (method.sameNameAndType(name, ref)) {
        result = method;
        break;
      }
    }

    // With slowCheck set, that single name match must also pass suitsSlow, otherwise the result is
    // null.
    return (result != null && (!slowCheck || result.suitsSlow(ref))) ? result : null;
  }

  /**
   * @param hookInvocationMethod is a hook invocation method.
   * @return the oldest version to which this method belongs.
   */
  public static DrupalVersion findOldestVersion(final DrupalHookInvocationMethod hookInvocationMethod) {
    final DrupalVersion oldestVersion = myMethodToOldestVersionMap.get(hookInvocationMethod);
    if (oldestVersion == null) {
      // Cannot happen for a method listed in any table; a method missing from all of them is
      // reported as a programming error.
      throw new IllegalStateException("Hook invocation method belongs to no version: " + hookInvocationMethod);
    }
    return oldestVersion;
  }

  /**
   * Finds a suitable hook invocation method, checking the versions from the oldest one.
   *
   * @param reference is the given method reference.
   * @return the suitable invocation method or {@code null} if not found.
   */
  public static @Nullable DrupalHookInvocationMethod findOldestMethod(final FunctionReference reference, boolean slowCheck) {
    // values() runs in declaration order from SIX upward, so the first version whose table matches
    // decides the result.
    for (final DrupalVersion version : DrupalVersion.values()) {
      final DrupalHookInvocationMethod method = version.findMethod(reference, slowCheck);
      if (method != null) return method;
    }

    return null;
  }

  /**
   * Includes this version itself, in ascending order; for example, EIGHT gives SIX, SEVEN and
   * EIGHT. loadTemplate walks this list backwards to fall back to older templates.
   */
  public Collection<DrupalVersion> getSmallerOfEqual() {
    final Collection<DrupalVersion> smallerVersions = new SmartList<>();
    for (final DrupalVersion version : DrupalVersion.values()) {
      if (version.getNumber() <= getNumber()) {
        smallerVersions.add(version);
      }
    }
    return smallerVersions;
  }

  /**
   * Returns the newest version which is suitable for the given Drupal installation folder.
   */
  public static @Nullable DrupalVersion findNewestSuitable(final VirtualFile target) {
    final DrupalVersion[] versions = DrupalVersion.values();
    // Tries versions from newest down and returns the first that validates. Because 8 to 11 share
    // one check, any folder with "core" yields ELEVEN, and SEVEN is always chosen over SIX because
    // those two share theirs as well.
    for (int i = versions.length - 1; i >= 0; i--) {
      final DrupalVersion drupalVersion = versions[i];
      final String error = DrupalUtil.validateDrupalInstallation(target, drupalVersion);
      if (error == null) return drupalVersion;
    }
    return null;
  }
}
