package com.intellij.tools;

import javax.swing.KeyStroke;

/**
 * An external tool that the manager lists by name and runs through execute.
 */
public interface Tool {
  /**
   * @return name of the tool
   */
  String getName();

  /**
   * @return shortcut for this tool or null if none
   */
  KeyStroke getShortcut();

  /**
   * Runs the tool; called on a background thread while a progress dialog is shown.
   */
  void execute();

  /**
   * @return true if the tool is enabled
   */
  boolean isEnabled();

}
