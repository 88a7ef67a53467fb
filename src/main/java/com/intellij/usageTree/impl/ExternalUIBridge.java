package com.intellij.usageTree.impl;

import com.intellij.application.ComponentRegistry;

/**
 * Static facade over the ExternalUISupport component from the global ComponentRegistry. The class
 * is looked up by name once and cached in externalUISupportClass.
 */
public class ExternalUIBridge {
  static Class externalUISupportClass;

  public static void openInExternalUI(String actionName, Object sourceId, UsageTreeView view, boolean initialExpand) {
    ExternalUISupport support = (ExternalUISupport) ComponentRegistry.getInstance().
        getComponent(externalUISupportClass != null ? externalUISupportClass :
                     (externalUISupportClass = classForName("com.intellij.usageTree.impl.ExternalUISupport"))
        );
    support.addTab(actionName, sourceId, view, initialExpand);
  }

  public static int getExternalIndex(Object sourceId) {
    ExternalUISupport support = (ExternalUISupport) ComponentRegistry.getInstance().
        getComponent(externalUISupportClass != null ? externalUISupportClass :
                     (externalUISupportClass = classForName("com.intellij.usageTree.impl.ExternalUISupport"))
        );
    return support.countTabs(sourceId);
  }

  public static void closeExternal(UsageTreeView view) {
    ExternalUISupport support = (ExternalUISupport) ComponentRegistry.getInstance().
        getComponent(externalUISupportClass != null ? externalUISupportClass :
                     (externalUISupportClass = classForName("com.intellij.usageTree.impl.ExternalUISupport"))
        );
    support.closeExternal(view);
  }

  public static void updateExternal(UsageTreeView view, String actionName) {
    ExternalUISupport support = (ExternalUISupport) ComponentRegistry.getInstance().
        getComponent(externalUISupportClass != null ? externalUISupportClass :
                     (externalUISupportClass = classForName("com.intellij.usageTree.impl.ExternalUISupport"))
        );
    support.showRefactoringDialog(view, actionName);
  }

  /**
   * A missing class surfaces as NoClassDefFoundError from any method of this class.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException t) {
      throw new NoClassDefFoundError(t.getMessage());
    }
  }
}
