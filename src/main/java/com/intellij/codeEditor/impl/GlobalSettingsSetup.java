/*
 * Registers JavaGlobalSettings as the GlobalSettings component, building a new instance on each
 * createComponent call.
 */
package com.intellij.codeEditor.impl;

import com.intellij.application.ComponentSetup;
import com.intellij.codeEditor.GlobalSettings;

public class GlobalSettingsSetup implements ComponentSetup
{
  public Class getComponentClass()
  {
    return GlobalSettings.class;
  }

  public Object createComponent()
  {
    return new JavaGlobalSettings();
  }

}
