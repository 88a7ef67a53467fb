/*
 * Holds true while the inspector dialog has a selected component, and re-notifies each listener
 * with the fresh value after every selection change.
 */
package com.jetbrains.thinclient.lux.actions

import com.intellij.ui.layout.ComponentPredicate

class LuxComponentSelectedPredicate(private val inspectorDialog: LuxInspectorDialog) : ComponentPredicate() {
  override fun invoke(): Boolean = inspectorDialog.selectedComponent.get() != null
  override fun addListener(listener: (Boolean) -> Unit) {
    inspectorDialog.selectedComponent.afterChange { listener(invoke()) }
  }
}
