package com.intellij.tools;

/**
 * A value substituted into text by ToolManager.expandMacros under its registered name.
 */
public interface Macro {

  /**
   *
   * @return value of the macro
   */
  String getValue();
}
