/*
 * Container listener that makes view mode action buttons focusable as they are added. Any other
 * added child, including other ActionButtons, is left unchanged.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.openapi.actionSystem.impl.ActionButton

import java.awt.event.ContainerAdapter
import java.awt.event.ContainerEvent

class ButtonAddedListener : ContainerAdapter() {
    override fun componentAdded(e: ContainerEvent) {
        val button = e.child as? ActionButton ?: return
        // view mode buttons stay reachable from the keyboard
        if (button.action is MarkdownGraphicsComponent.ViewAction) {
            button.isFocusable = true
        }
    }
}
