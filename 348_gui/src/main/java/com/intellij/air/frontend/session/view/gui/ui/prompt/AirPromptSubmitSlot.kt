package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.air.frontend.session.view.gui.ui.prompt.models.AirPromptModel
import com.intellij.air.frontend.session.view.gui.ui.settings.AirThreadGuiSettings

internal enum class AirPromptSubmitSlot(val actionId: String) {
  PRIMARY("Air.Chat.Prompt.Send"),
  SECONDARY("Air.Chat.Prompt.SendNow"),
  ;

  /**
   * The primary slot sends now unless follow-ups are queued with the send shortcut or the prompt
   * cannot send now, in which case it adds to the queue. The secondary slot uses the opposite.
   */
  fun activeTurnSubmit(input: AirPromptModel): AirPromptActiveTurnSubmit {
    // With queueing off and canSendNow true, PRIMARY sends now and SECONDARY queues.
    val primary = if (!AirThreadGuiSettings.getInstance().queueFollowUpsWithSendShortcut && input.canSendNow) {
      AirPromptActiveTurnSubmit.SEND_NOW
    } else {
      AirPromptActiveTurnSubmit.ADD_TO_QUEUE
    }
    // SECONDARY always gets the opposite of PRIMARY's choice.
    return if (this == PRIMARY) primary else primary.other
  }
}
