package com.intellij.air.frontend.session.view.gui.ui.prompt.elicitation

import com.intellij.air.frontend.prompt.ui.paintAirSelectionBackground
import com.intellij.ui.components.JBCheckBox

import java.awt.Graphics

import javax.swing.JButton

/**
 * The clickable part of a selectable option: the selection background is painted behind the label text while the check
 * box is selected.
 */
internal class ChoiceRowButton(private val checkBox: JBCheckBox) : JButton() {
  override fun paintComponent(g: Graphics) {
    // Painted before super.paintComponent so the label text draws on top; unselected rows keep the
    // default background.
    if (checkBox.isSelected) paintAirSelectionBackground(this, g, true, false)
    super.paintComponent(g)
  }
}
