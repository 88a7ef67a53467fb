/*
 * Exposes an action toolbar's component as an active component, made transparent and borderless.
 */
package com.jetbrains.thinclient.unattendedHost.controlCenter

import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.ui.ActiveComponent
import com.intellij.util.ui.JBUI
import javax.swing.JComponent

class ToolbarComponentAdapter(private val rightActionToolbar: ActionToolbar) : ActiveComponent.Adapter() {
  override fun getComponent(): JComponent {
    // apply changes the returned component in place, so the toolbar's own component loses its
    // opacity and border on every call.
    return rightActionToolbar.component.apply {
      isOpaque = false
      border = JBUI.Borders.empty()
    }
  }
}
