/*
 * A horizontal footer toolbar whose text buttons are created as AgentThreadsFooterActionButton, so
 * their group popups open above. When presentations change, canReuseActionButton keeps an existing
 * button only if its class fits the new presentation.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.actionSystem.impl.ActionButtonWithText
import com.intellij.openapi.actionSystem.impl.ActionToolbarImpl

import java.awt.Dimension
import java.util.function.Supplier

internal class AgentThreadsFooterToolbar(place: String, group: ActionGroup) : ActionToolbarImpl(place, group, true) {
  override fun createTextButton(
    action: AnAction,
    place: String,
    presentation: Presentation,
    minimumSize: Supplier<out Dimension>,
  ): ActionButtonWithText {
    return AgentThreadsFooterActionButton(action, presentation, place, minimumSize)
  }

  override fun canReuseActionButton(oldActionButton: ActionButton, newPresentation: Presentation): Boolean {
    // Text presentations reuse only the footer subclass. Icon-only presentations reuse only an
    // exact ActionButton, so a text button is rebuilt when its text is turned off.
    return if (newPresentation.getClientProperty(ActionUtil.SHOW_TEXT_IN_TOOLBAR) == true) {
      oldActionButton is AgentThreadsFooterActionButton
    }
    else {
      oldActionButton.javaClass == ActionButton::class.java
    }
  }
}
