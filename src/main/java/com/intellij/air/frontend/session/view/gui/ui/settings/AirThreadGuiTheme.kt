/*
 * Lists the two looks of the thread view: chat or terminal.
 */
package com.intellij.air.frontend.session.view.gui.ui.settings

enum class AirThreadGuiTheme {
  CHAT_LIKE,
  TERMINAL_LIKE
}
