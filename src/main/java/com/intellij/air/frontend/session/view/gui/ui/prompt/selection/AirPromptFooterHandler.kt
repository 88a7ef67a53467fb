/*
 * Receives click actions from the footer's secondary and primary buttons.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.selection

internal interface AirPromptFooterHandler {
  fun performSecondary()

  fun performPrimary()
}
