/*
 * Exposes an action toolbar's component as an active component, making it transparent and
 * borderless each time it is requested.
 */
package com.jetbrains.thinclient.unattendedHost.controlCenter

import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.ui.ActiveComponent
import com.intellij.util.ui.JBUI
import javax.swing.JComponent

internal class ToolbarActiveComponent(private val rightActionToolbar: ActionToolbar) : ActiveComponent.Adapter() {
    override fun getComponent(): JComponent {
        val component = rightActionToolbar.component
        // Opacity and border are reset on every call, overwriting any values set on the toolbar
        // component elsewhere.
        component.isOpaque = false
        component.border = JBUI.Borders.empty()
        return component
    }
}
