/*
 * Function object that asks the card to recompute its content preferred size.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt

private class MultilineTextFieldSizeCallback(
  private val card: AirPromptElicitationCard,
) : () -> Unit {
  override fun invoke() {
    card.updateContentPreferredSize()
  }
}
