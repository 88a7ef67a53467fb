/*
 * Exposes whether the inspector dialog has a selected component as a UI predicate.
 */
package com.jetbrains.thinclient.lux.actions

import com.intellij.ui.layout.ComponentPredicate

class LuxInspectorDialogComponentPredicate(private val dialog: LuxInspectorDialog) : ComponentPredicate() {
    override fun addListener(listener: (Boolean) -> Unit) {
      // Re-evaluates invoke after each selection change.
      dialog.selectedComponent.afterChange { listener(invoke()) }
    }

    override fun invoke(): Boolean = dialog.selectedComponent.get() != null
}
