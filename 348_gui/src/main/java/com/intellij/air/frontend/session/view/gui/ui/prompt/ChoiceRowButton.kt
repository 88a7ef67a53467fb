/*
 * Paints the selection background behind a row button while its linked check box is selected,
 * before normal button painting, so the button content is drawn on top.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.air.frontend.session.view.gui.ui.prompt.selection.paintAirSelectionBackground
import com.intellij.ui.components.JBCheckBox
import java.awt.Graphics
import javax.swing.JButton

internal class ChoiceRowButton(
  private val checkBox: JBCheckBox,
) : JButton() {
  override fun paintComponent(g: Graphics) {
    if (checkBox.isSelected) {
      paintAirSelectionBackground(this, g, true, false)
    }
    super.paintComponent(g)
  }
}
