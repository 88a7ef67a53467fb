/*
 * Supplies the toolbar's component as the active component, first making it non-opaque and
 * removing its border.
 */
package com.jetbrains.thinclient.unattendedHost.controlCenter

import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.ui.ActiveComponent
import com.intellij.util.ui.JBUI
import javax.swing.JComponent

class `UnattendedHostMenuLabelAction$actionPerformed$popup$1$2` internal constructor(private val toolbar: ActionToolbar) : ActiveComponent.Adapter() {

  override fun getComponent(): JComponent {
    // Because of also, these settings are reapplied to the same toolbar component on every call
    // before it is returned.
    return toolbar.component.also {
      it.isOpaque = false
      it.border = JBUI.Borders.empty()
    }
  }
}
