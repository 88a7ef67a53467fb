package com.intellij.tools.impl.macro;

import com.intellij.tools.Macro;
import com.intellij.util.ResourceUtil;

public class IntellijHomeMacro implements Macro {
  public IntellijHomeMacro() {
  }

  /**
   * The installation root, the directory that holds bin/ and config/.
   */
  public String getValue() {
    return ResourceUtil.getClassRoot();
  }
}
