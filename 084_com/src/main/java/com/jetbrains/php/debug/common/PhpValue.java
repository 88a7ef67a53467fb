/*
 * Base class for PHP debugger values that turns a value string, an optional type label and a
 * TypeInfo into the debugger's presentation. It picks keyword, numeric or string styling, and
 * defaultPresentation is the overridable fallback.
 */
package com.jetbrains.php.debug.common;

import com.intellij.xdebugger.frame.XValue;
import com.intellij.xdebugger.frame.presentation.XKeywordValuePresentation;
import com.intellij.xdebugger.frame.presentation.XNumericValuePresentation;
import com.intellij.xdebugger.frame.presentation.XRegularValuePresentation;
import com.intellij.xdebugger.frame.presentation.XStringValuePresentation;
import com.intellij.xdebugger.frame.presentation.XValuePresentation;
import com.jetbrains.php.debug.TypeInfo;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PhpValue extends XValue {
  @ApiStatus.Internal
  protected @NotNull XValuePresentation createPresentation(@NotNull String value, @Nullable String type, @NotNull TypeInfo typeInfo) {
    // Booleans and null are styled as keywords and carry no type label.
    if (typeInfo.isBoolean() || typeInfo.isNull()) {
      return new XKeywordValuePresentation(value);
    }
    else if (typeInfo.isNumber()) {
      if (typeInfo.isFloat()) {
        // Float values always end up with a decimal point before being shown.
        value = getFixedDoublePresentation(value);
      }

      // The anonymous subclasses keep the caller's type label, which appears next to the value.
      return new XNumericValuePresentation(value) {
        @Override
        public @Nullable String getType() {
          return type;
        }
      };
    }
    else if (typeInfo.isString()) {
      return new XStringValuePresentation(value) {
        @Override
        public @Nullable String getType() {
          return type;
        }
      };
    }

    return defaultPresentation(value, type);
  }

  /**
   * For example, "3" becomes "3.0", while "3.5" is returned unchanged.
   */
  private static String getFixedDoublePresentation(String doublePresentation) {
    if (!doublePresentation.contains(".")) {
      return doublePresentation + ".0";
    }
    return doublePresentation;
  }

  /**
   * Used for any TypeInfo that is not boolean, null, number or string.
   */
  protected @NotNull XValuePresentation defaultPresentation(@NotNull String value, @Nullable String type) {
    return new XRegularValuePresentation(value, type);
  }
}
