/*
 * A non-opaque ActionButton whose painting style comes from the look passed in, built with an
 * empty minimum size like the parts of the split button.
 */
package com.intellij.air.frontend.prompt.composer.send

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.ActionButtonLook
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.util.ui.JBUI

private class AirPromptSubmitButton(
  action: AnAction,
  presentation: Presentation,
  place: String,
  private val look: ActionButtonLook,
) : ActionButton(action, presentation, place, JBUI.emptySize()) {
  init {
    isOpaque = false
  }

  override fun getButtonLook(): ActionButtonLook = look
}
