/*
 * Exposes an action toolbar's Swing component as an active component; each request sets that same
 * component to be non-opaque with an empty border before returning it.
 */
package com.jetbrains.thinclient.unattendedHost.controlCenter

import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.ui.ActiveComponent
import com.intellij.util.ui.JBUI
import javax.swing.JComponent

internal class RightToolbarComponent(private val rightActionToolbar: ActionToolbar) :
  ActiveComponent.Adapter() {
  override fun getComponent(): JComponent {
    val toolbarComponent = rightActionToolbar.component
    toolbarComponent.isOpaque = false
    toolbarComponent.border = JBUI.Borders.empty()
    return toolbarComponent
  }
}
