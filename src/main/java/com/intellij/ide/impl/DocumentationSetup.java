package com.intellij.ide.impl;

import com.intellij.application.ComponentSetup;
import com.intellij.codeInsight.hints.QuickInfoHandler;

/**
 * Registers the quick info handler, which shows the documentation of the element at the caret.
 */
public class DocumentationSetup implements ComponentSetup {
  public Class getComponentClass() {
    return QuickInfoHandler.class;
  }

  public Object createComponent() {
    return new QuickInfoHandler();
  }
}
