/*
 * Swing action that passes the card's current index among the targets, with a step of -1, to the
 * supplied move function.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt

import java.awt.event.ActionEvent
import javax.swing.AbstractAction
import javax.swing.JComponent

internal class NavigateUpAction(
  private val move: (Int, Int) -> Unit,
  private val card: AirPromptElicitationCard,
  private val targets: List<JComponent>,
) : AbstractAction() {
  override fun actionPerformed(e: ActionEvent?) {
    move.invoke(card.currentNavigationIndex(targets), -1)
  }
}
