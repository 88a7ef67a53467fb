/*
 * Holds the action id strings for the prompt's send, queue, send-now and new-line actions.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt

internal object AirPromptActionIds {
  const val SEND = "Air.Chat.Prompt.Send"

  const val ADD_TO_QUEUE = "Air.Chat.Prompt.AddToQueue"
  const val SEND_NOW = "Air.Chat.Prompt.SendNow"
  const val NEW_LINE = "Air.Chat.Prompt.NewLine"
}
