/*
 * Maps the DebuggerSettings type to DebuggerSettingsImpl, building a new instance on every
 * createComponent call.
 */
package com.intellij.debugger.settings.impl;

import com.intellij.application.ComponentSetup;
import com.intellij.debugger.settings.DebuggerSettings;

public class DebuggerSettingsComponentSetup implements ComponentSetup {

  public Class getComponentClass() {
    return DebuggerSettings.class;
  }

  public Object createComponent() {
    return new DebuggerSettingsImpl();
  }
}
