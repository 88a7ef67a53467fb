/*
 * Supplies the method selection for the parent-call inspection: only __destruct, __sleep, __wakeup
 * and __clone are checked. Each one sits behind its own switch, and the switches are shown to the
 * user as four checkboxes.
 */
package com.jetbrains.php.lang.inspections.probablyBug.missingParentCall;

import com.intellij.codeInspection.options.OptPane;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.psi.elements.Method;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PhpMissingParentCallMagicInspection extends PhpMissingParentAbstractInspection {
  /**
   * These public mutable fields hold the options. The checkbox IDs in getOptionsPane refer to them
   * by these exact names, so a rename must change both places.
   */
  @ApiStatus.Internal
  public boolean ENABLE_FOR_DESTRUCT = true;
  @ApiStatus.Internal
  public boolean ENABLE_FOR_SLEEP = true;
  @ApiStatus.Internal
  public boolean ENABLE_FOR_WAKEUP = true;
  @ApiStatus.Internal
  public boolean ENABLE_FOR_CLONE = true;

  @ApiStatus.Internal
  public static final String DESTRUCT = "__destruct";
  @ApiStatus.Internal
  public static final String SLEEP = "__sleep";
  @ApiStatus.Internal
  public static final String WAKEUP = "__wakeup";
  @ApiStatus.Internal
  public static final String CLONE = "__clone";

  @Override
  boolean isMethodToCheck(Method method) {
    String methodName = method.getName();
    // isMagicMethod is only a prefilter. A magic name that matches none of the four constants
    // still yields false.
    return PhpLangUtil.isMagicMethod(methodName)
           && (check(DESTRUCT, methodName, ENABLE_FOR_DESTRUCT)
               || check(SLEEP, methodName, ENABLE_FOR_SLEEP)
               || check(WAKEUP, methodName, ENABLE_FOR_WAKEUP)
               || check(CLONE, methodName, ENABLE_FOR_CLONE));
  }

  @ApiStatus.Internal
  @NotNull
  @Override
  public OptPane getOptionsPane() {
    return OptPane.pane(
      OptPane.checkbox("ENABLE_FOR_DESTRUCT", PhpBundle.message("checkbox.check.destruct.method")),
      OptPane.checkbox("ENABLE_FOR_SLEEP", PhpBundle.message("checkbox.check.sleep.method")),
      OptPane.checkbox("ENABLE_FOR_WAKEUP", PhpBundle.message("checkbox.check.wakeup.method")),
      OptPane.checkbox("ENABLE_FOR_CLONE", PhpBundle.message("checkbox.check.clone.method"))
    );
  }

  /**
   * Returns true only when the names match under PhpLangUtil's method-name comparison and the
   * option is on. For example, ("__clone", "__clone", false) gives false.
   */
  static boolean check(@Nullable String methodName1, @Nullable String methodName2, boolean option) {
    return PhpLangUtil.equalsMethodNames(methodName1, methodName2) && option;
  }
}
