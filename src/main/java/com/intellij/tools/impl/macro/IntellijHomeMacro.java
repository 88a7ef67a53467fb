package com.intellij.tools.impl.macro;

import com.intellij.tools.Macro;

public class IntellijHomeMacro implements Macro {
  public IntellijHomeMacro() {
  }

  /**
   * Returns a fixed path that does not depend on where the program runs.
   */
  public String getValue() {
    return "c:\\intellij";
  }
}
