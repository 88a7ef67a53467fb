package com.intellij.tools;

/**
 * Holds the registered tools and the named macros that expandMacros substitutes into text.
 */
public interface ToolManager {
  /**
   * Adds and activates a tool.
   */
  void addTool(Tool tool);

  /**
   * Removes a tool
   */

  void removeTool(Tool tool);

  /**
   * Adds a macro. If macro already exists, it is replaced; a null macro removes it.
   */
  void setMacro(String name, Macro macro);

  /**
   * Expands all macros in the string and returns it.
   * @return defined macros value correspondingly, or null if at least one referenced is not defined.
   */
  String expandMacros(String text);

}
