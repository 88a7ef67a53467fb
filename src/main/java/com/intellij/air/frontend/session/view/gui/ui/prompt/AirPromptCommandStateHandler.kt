package com.intellij.air.frontend.session.view.gui.ui.prompt

/** Handles prompt command-state actions exposed by the chat prompt toolbar. */
interface AirPromptCommandStateHandler {
  /**
   * Disables the command state represented by [id].
   */
  fun disableCommandState(id: String)
}
