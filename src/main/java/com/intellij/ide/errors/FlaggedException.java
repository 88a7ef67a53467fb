/*
 * Stackless exception with an optional detail string, which is null when only a message is given;
 * it also holds a static flag.
 */
package com.intellij.ide.errors;

import org.jetbrains.annotations.Nullable;

public class FlaggedException extends CodedException {
  private final @Nullable String detail;

  public FlaggedException(String message) {
    this(message, null);
  }

  public FlaggedException(String message, @Nullable String detail) {
    super(message);
    this.detail = detail;
  }

  public @Nullable String getDetail() {
    return detail;
  }

  private static boolean flag;

  static {
    // flag starts false, so isFlagClear is true and initialization leaves flag set to true.
    if (isFlagClear()) {
      setFlag(true);
    }
  }

  public static void setFlag(boolean f) {
    flag = f;
  }

  public static boolean isFlag() {
    return flag;
  }

  public static boolean isFlagClear() {
    return !isFlag();
  }
}
