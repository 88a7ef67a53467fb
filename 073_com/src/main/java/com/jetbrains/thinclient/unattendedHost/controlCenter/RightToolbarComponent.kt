/*
 * Hands out the action toolbar's own component, each time making it non-opaque with an empty
 * border.
 */
package com.jetbrains.thinclient.unattendedHost.controlCenter

import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.ui.ActiveComponent
import com.intellij.util.ui.JBUI

import javax.swing.JComponent

// Exposes the toolbar component as a transparent, borderless active component
private class RightToolbarComponent(private val rightActionToolbar: ActionToolbar) : ActiveComponent.Adapter() {
  override fun getComponent(): JComponent {
    val component = rightActionToolbar.component
    // Reapplied on every call, so opacity or border changes made elsewhere are overwritten at the
    // next fetch.
    component.isOpaque = false
    component.border = JBUI.Borders.empty()
    return component
  }
}
