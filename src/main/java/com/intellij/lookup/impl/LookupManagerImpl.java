/*
 * Project-level LookupManager that opens lookups as LookupPopup instances: createLookup builds the
 * popup and shows it before returning it, and hideLookup closes one again.
 */
package com.intellij.lookup.impl;

import com.intellij.editor.EditorView;
import com.intellij.lookup.Lookup;
import com.intellij.lookup.LookupItem;
import com.intellij.lookup.LookupManager;
import com.intellij.project.Project;

public class LookupManagerImpl extends LookupManager {
  private Project project;

  public LookupManagerImpl(Project project) {
    this.project = project;
  }

  public Lookup createLookup(EditorView editor, LookupItem[] items, String prefix) {
    LookupPopup popup = new LookupPopup(project, editor, items, prefix);
    popup.showLookup();
    return popup;
  }

  /**
   * Casts to LookupPopup, so it accepts only lookups that createLookup returned.
   */
  public void hideLookup(Lookup lookup) {
    ((LookupPopup)lookup).hide(true);
  }
}
