/*
 * Holds one class filter as a pattern string plus an enabled flag, exposing both through the
 * NamedToggle accessors and returning the pattern from toString.
 */
package com.intellij.debugger.settings.impl;

import com.intellij.debugger.settings.NamedToggle;
import com.intellij.util.DomFieldSerializer;

public class ClassFilterImpl extends DomFieldSerializer implements NamedToggle {
  public String PATTERN = "";
  public boolean  ENABLED;

  public ClassFilterImpl(String pattern, boolean enabled) {
    PATTERN = pattern;
    ENABLED = enabled;
    setTarget(this);
  }

  public ClassFilterImpl(String pattern) {
    this(pattern, true);
  }

  public ClassFilterImpl() {
    this("", true);
  }

  public boolean isEnabled() {
    return ENABLED;
  }

  public void setEnabled(boolean enabled) {
    ENABLED = enabled;
  }

  public String getPattern() {
    return PATTERN;
  }

  public void setPattern(String pattern) {
    // A null pattern is ignored, so the previous pattern stays.
    if (pattern != null){
      PATTERN = pattern;
    }
  }

  /**
   * List views that render elements with toString show the pattern as the row text.
   */
  public String toString() {
    return getPattern();
  }
}
