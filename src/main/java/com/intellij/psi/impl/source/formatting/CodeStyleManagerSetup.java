package com.intellij.psi.impl.source.formatting;

import com.intellij.application.ComponentSetup;
import com.intellij.psi.codeStyle.CodeStyleManager;

/**
 * Supplies CodeStyleManagerImpl as the component registered under the CodeStyleManager class.
 */
public class CodeStyleManagerSetup implements ComponentSetup {
  public Class getComponentClass() {
    return CodeStyleManager.class;
  }

  public Object createComponent() {
    return new CodeStyleManagerImpl();
  }

}
