/*
 * Builds a horizontal action toolbar bound to a target component, with its background and border
 * removed so it sits flush over an HTML code fence.
 */
package com.intellij.air.frontend.session.view.gui.html

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.util.ui.JBUI

import javax.swing.JComponent

/** A compact, transparent toolbar for HTML code fences. */
internal fun createHtmlToolbar(target: JComponent, actions: ActionGroup): ActionToolbar {
  return ActionManager.getInstance().createActionToolbar(HTML_TOOLBAR_PLACE, actions, true).apply {
    // Binding the target lets the toolbar's actions resolve their context from that component
    // rather than from focus.
    setTargetComponent(target)
    component.apply {
      isOpaque = false
      border = JBUI.Borders.empty()
    }
    minimumButtonSize = ActionToolbar.NAVBAR_MINIMUM_BUTTON_SIZE
    // No room is kept for an auto-popup icon, so the toolbar's width is only its buttons.
    setReservePlaceAutoPopupIcon(false)
  }
}

private const val HTML_TOOLBAR_PLACE = "AirHtmlCodeFence"
