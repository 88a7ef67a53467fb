/*
 * Wraps an action toolbar as an active component, returning the toolbar's own component after
 * making it transparent and borderless so the host's background shows through.
 */
package com.jetbrains.thinclient.unattendedHost.controlCenter

import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.ui.ActiveComponent
import com.intellij.util.ui.JBUI

import javax.swing.JComponent

class RightToolbarActiveComponent(private val rightActionToolbar: ActionToolbar) : ActiveComponent.Adapter() {
  override fun getComponent(): JComponent {
    val component: JComponent = rightActionToolbar.getComponent()
    // Applied on every call, so these settings are reapplied each time the component is fetched.
    component.setOpaque(false)
    component.setBorder(JBUI.Borders.empty())
    return component
  }
}
