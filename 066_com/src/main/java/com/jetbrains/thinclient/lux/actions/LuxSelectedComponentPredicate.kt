/*
 * Reports true while the dialog's selectedComponent is non-null, and pushes a freshly evaluated
 * value to the listener after each selection change.
 */
package com.jetbrains.thinclient.lux.actions

import com.intellij.ui.layout.ComponentPredicate

class LuxSelectedComponentPredicate(
  private val dialog: LuxInspectorDialog
) : ComponentPredicate() {
  override fun addListener(listener: (Boolean) -> Unit) {
    dialog.selectedComponent.afterChange {
      listener(invoke())
    }
  }

  override fun invoke(): Boolean {
    return dialog.selectedComponent.get() != null
  }
}
