/*
 * Lets a mouse press on a choice row toggle its check box. This happens only when the box is
 * enabled and isSelectionBodyActivation accepts the press, and the card first focuses and reveals
 * the box.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.air.frontend.session.view.gui.ui.prompt.selection.isSelectionBodyActivation
import com.intellij.ui.components.JBCheckBox
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent

internal class CheckChoiceRowActivateListener(
  private val checkBox: JBCheckBox,
  private val card: AirPromptElicitationCard,
) : MouseAdapter() {
  override fun mousePressed(e: MouseEvent) {
    if (!checkBox.isEnabled || !e.isSelectionBodyActivation()) {
      return
    }
    card.focusAndReveal(checkBox)
    checkBox.doClick()
  }
}
