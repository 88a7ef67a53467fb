package com.intellij.codeEditor.impl;

import com.intellij.application.ComponentSetup;

/**
 * Registers JavaGlobalSettings as the GlobalSettings component, with a new instance for each
 * createComponent call.
 */
public class GlobalSettingsSetup implements ComponentSetup
{
  public Class getComponentClass()
  {
    return globalSettingsClass == null ? (globalSettingsClass = loadClass("com.intellij.codeEditor.GlobalSettings")) : globalSettingsClass;
  }

  public Object createComponent()
  {
    return new JavaGlobalSettings();
  }

  static Class loadClass(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch(ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

static Class globalSettingsClass;

}
