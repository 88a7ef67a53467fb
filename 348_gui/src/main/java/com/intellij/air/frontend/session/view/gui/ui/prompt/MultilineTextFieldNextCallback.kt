/*
 * Function object that moves the card to its next step through next.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt

private class MultilineTextFieldNextCallback(
  private val card: AirPromptElicitationCard,
) : () -> Unit {
  override fun invoke() {
    card.next()
  }
}
