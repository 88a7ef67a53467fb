package com.intellij.editor.template;

import com.intellij.project.ComponentProvider;
import com.intellij.project.Project;

public class TemplateManagerComponentSetup implements ComponentProvider {
  static Class templateManagerClass;

  /**
   * The class is resolved by name on first use and cached. A missing class becomes
   * NoClassDefFoundError, which callers need not declare.
   */
  public Class getComponentClass() {
    return templateManagerClass == null ?
      (templateManagerClass = classForName ("com.intellij.editor.template.TemplateManager")) :
      templateManagerClass;
  }

  public Object createComponent(Project project) {
    return new TemplateManager(project);
  }

    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
