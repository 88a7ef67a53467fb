package com.intellij.editor.template;

import com.intellij.application.ComponentSetup;

/**
 * Registers TemplateSettings, which loads the templates when it is created.
 */
public class TemplateSettingsSetup implements ComponentSetup {
  public Class getComponentClass() {
    return TemplateSettings.class;
  }

  public Object createComponent() {
    return new TemplateSettings();
  }
}
