/*
 * Registers GenerateActionHandler as a component: getComponentClass names its class and
 * createComponent builds a new instance.
 */
package com.intellij.codeInsight;

import com.intellij.application.ComponentSetup;

public class GenerateActionHandlerSetup implements ComponentSetup {
  public Class getComponentClass() {
    return GenerateActionHandler.class;
  }

  public Object createComponent() {
    return new GenerateActionHandler();
  }

}
