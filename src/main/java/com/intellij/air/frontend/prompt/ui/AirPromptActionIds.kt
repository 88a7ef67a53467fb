/*
 * String ids under which the prompt actions are registered and looked up, for example for shortcut
 * matching and the line-break action.
 */
package com.intellij.air.frontend.prompt.ui

import org.jetbrains.annotations.ApiStatus

/**
 * Action IDs shared by Air prompt surfaces.
 */
@ApiStatus.Internal
internal object AirPromptActionIds {
  const val SEND: String = "Air.Chat.Prompt.Send"
  const val ADD_TO_QUEUE: String = "Air.Chat.Prompt.AddToQueue"
  const val SEND_NOW: String = "Air.Chat.Prompt.SendNow"
  const val SEND_IN_NEW_SESSION: String = "Air.Chat.Prompt.SendInNewSession"
  const val NEW_LINE: String = "Air.Chat.Prompt.NewLine"
}
