/*
 * Reports GlobalSettings as the component class and builds a new GlobalSettings, taking no
 * arguments, on every createComponent call.
 */
package com.intellij.editor.template;

import com.intellij.application.ComponentSetup;

public class GlobalSettingsComponentSetup implements ComponentSetup {
  public Class getComponentClass() {
    return GlobalSettings.class;
  }

  public Object createComponent() {
    return new GlobalSettings();
  }
}
