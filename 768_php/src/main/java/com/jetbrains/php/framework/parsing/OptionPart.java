/*
 * Represents one command-line option token, optionally with its value. Its static helper pulls
 * such options off the front of a token list, matching them against a command's known options.
 * cutOption consumes tokens from the caller's list, so repeated calls walk an argument line from
 * left to right.
 */
package com.jetbrains.php.framework.parsing;

import com.intellij.openapi.util.Pair;
import com.jetbrains.php.framework.data.FrameworkOption;

import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OptionPart extends UserInputPart {

  /**
   * Option with empty text and no value.
   */
  public static final OptionPart EMPTY = new OptionPart("");
  private final String valueText;
  /**
   * Kept apart from valueText: the one-argument constructor sets it to false with a null value,
   * and the two-argument one sets it to true.
   */
  private final boolean hasValue;

  public OptionPart(String text) {
    this(text, false, null);
  }

  public OptionPart(String text, @NotNull String valueText) {
    this(text, true, valueText);
  }

  private OptionPart(String text, boolean hasValue, String valueText) {
    super(text);
    this.valueText = valueText;
    this.hasValue = hasValue;
  }

  public String getValueText() {
    return valueText;
  }

  public boolean hasValue() {
    return hasValue;
  }

  /**
   * Equality also requires the inherited text to match through super.equals. hashCode mixes in the
   * same fields, so equal parts hash alike.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    if (!super.equals(o)) return false;

    OptionPart part = (OptionPart)o;

    if (hasValue != part.hasValue) return false;
    if (valueText != null ? !valueText.equals(part.valueText) : part.valueText != null) return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (valueText != null ? valueText.hashCode() : 0);
    result = 31 * result + (hasValue ? 1 : 0);
    return result;
  }

  @NonNls
  @Override
  public String toString() {
    return "OptionPart{" +
           "valueText='" + valueText + '\'' +
           ", hasValue=" + hasValue +
           '}';
  }

  @Nullable
  public static OptionPart cutOption(final List<String> parts, final List<FrameworkOption> params) {
    if (parts.isEmpty()) return null;
    final String option = parts.get(0);
    if (!isOption(option)) return null;

    parts.remove(0);
    final FrameworkOption frameworkOption = getMatchingOption(option, params);
    if (frameworkOption == null) return new OptionPart(option);
    final FrameworkOption.ValuePattern pattern = frameworkOption.getValuePattern();
    if (pattern == null) return new OptionPart(option);
    // The value is embedded in the same token, and the pattern splits that token into option text
    // and value.
    if (!pattern.hasSeparateValue()) {
      final Pair<String, String> pair = pattern.parseOptionAndValue(option);
      return new OptionPart(pair.getFirst(), pair.getSecond());
    }
    else {
      if (parts.isEmpty()) return new OptionPart(option);
      final String value = parts.get(0);
      if (!isOption(value)) {
        parts.remove(0);
        return new OptionPart(option, value);
      }
      else {
        return new OptionPart(option);
      }
    }
  }

  @Nullable
  private static FrameworkOption getMatchingOption(final String part, final List<FrameworkOption> params) {
    // The first match in params wins, so earlier options shadow later ones that would also match.
    // Options without a value pattern match by exact name or shortcut; the others defer to their
    // pattern.
    if (part == null) return null;
    for (FrameworkOption param : params) {
      if (param.getValuePattern() == null) {
        if (part.equals(param.getName()) ||
            param.hasShortcut() && part.equals(param.getShortcut())) {
          return param;
        }
      }
      else {
        if (param.getValuePattern().matches(param, part)) {
          return param;
        }
      }
    }

    return null;
  }

  private static boolean isOption(String part) {
    return part.startsWith("-");
  }
}
