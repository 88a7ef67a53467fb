package com.intellij.psi.impl.source.formatting;

import com.intellij.application.ComponentSetup;

/**
 * Supplies CodeStyleManagerImpl as the component registered under the class looked up by name.
 */
public class CodeStyleManagerSetup implements ComponentSetup {
  static Class codeStyleManagerClass;

  /**
   * Unsynchronized lazy cache; concurrent callers may both look it up and store the result.
   */
  public Class getComponentClass() {
    return
      codeStyleManagerClass == null ?
      (codeStyleManagerClass = classForName("com.intellij.psi.codeStyle.CodeStyleManager")) :
      codeStyleManagerClass
    ;
  }

  public Object createComponent() {
    return new CodeStyleManagerImpl();
  }

  /**
   * Rethrows the checked ClassNotFoundException as NoClassDefFoundError with the same message.
   */
  static  Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
