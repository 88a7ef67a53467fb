/*
 * Hands out an action toolbar's component as a transparent, borderless active component, styling
 * it again on every request.
 */
package com.jetbrains.thinclient.unattendedHost.controlCenter

import com.intellij.ide.C.n
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.ui.ActiveComponent
import com.intellij.util.ui.JBUI
import javax.swing.JComponent

private class ToolbarActiveComponent(private val rightActionToolbar: ActionToolbar) : ActiveComponent.Adapter() {

  override fun getComponent(): JComponent {
    val component: JComponent = rightActionToolbar.component
    component.isOpaque = false
    component.border = JBUI.Borders.empty()
    // setHolders runs only when n.o() returns null, and it receives an array of two empty slots.
    n.o() ?: UnattendedHostMenuLabelAction.setHolders(arrayOfNulls<n>(2))
    return component
  }
}
