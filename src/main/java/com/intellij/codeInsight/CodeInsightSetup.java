package com.intellij.codeInsight;

import com.intellij.application.ComponentSetup;

/**
 * Registers the application-wide code insight options, GlobalSettings.
 */
public class CodeInsightSetup implements ComponentSetup {
  public Class getComponentClass() {
    return GlobalSettings.class;
  }

  public Object createComponent() {
    return new GlobalSettings();
  }
}
