package com.intellij.editor.template;

import com.intellij.application.ComponentSetup;

public class GlobalSettingsComponentSetup implements ComponentSetup {
  static Class globalSettingsClass;

  /**
   * The class is looked up once and cached in a static field. A failed lookup is raised as
   * NoClassDefFoundError, not as a checked exception.
   */
  public Class getComponentClass() {
    return globalSettingsClass == null ?
      (globalSettingsClass = classForName ("com.intellij.editor.template.GlobalSettings")) :
      globalSettingsClass;
  }

  public Object createComponent() {
    return new GlobalSettings();
  }

    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
