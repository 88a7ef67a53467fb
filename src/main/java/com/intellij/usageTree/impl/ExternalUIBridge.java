/*
 * Each method fetches the ExternalUISupport component from the ComponentRegistry anew on every
 * call and hands its arguments straight to it, so this class keeps no state of its own.
 */
package com.intellij.usageTree.impl;

import com.intellij.application.ComponentRegistry;

/**
 * Static facade over the ExternalUISupport component from the global ComponentRegistry.
 */
public class ExternalUIBridge {
  public static void openInExternalUI(String actionName, Object sourceId, UsageTreeView view, boolean initialExpand) {
    // A registered component that is not an ExternalUISupport makes this cast throw
    // ClassCastException.
    ExternalUISupport support = (ExternalUISupport) ComponentRegistry.getInstance().
        getComponent(ExternalUISupport.class
        );
    support.addTab(actionName, sourceId, view, initialExpand);
  }

  public static int getExternalIndex(Object sourceId) {
    ExternalUISupport support = (ExternalUISupport) ComponentRegistry.getInstance().
        getComponent(ExternalUISupport.class
        );
    // Returns the number of tabs the component counts for this source id.
    return support.countTabs(sourceId);
  }

  public static void closeExternal(UsageTreeView view) {
    ExternalUISupport support = (ExternalUISupport) ComponentRegistry.getInstance().
        getComponent(ExternalUISupport.class
        );
    support.closeExternal(view);
  }

  public static void updateExternal(UsageTreeView view, String actionName) {
    ExternalUISupport support = (ExternalUISupport) ComponentRegistry.getInstance().
        getComponent(ExternalUISupport.class
        );
    // Forwards to showRefactoringDialog, passing the view and action name unchanged.
    support.showRefactoringDialog(view, actionName);
  }
}
