package com.intellij.air.frontend.session.view.gui.ui.prompt.send

import com.intellij.air.frontend.session.view.gui.ui.prompt.models.AirPromptModel

/**
 * One of the two send shortcuts the composer can mount — `SEND` and `SEND_NOW` —
 * identified by its [actionId], so the current action can be re-resolved
 * via [com.intellij.openapi.actionSystem.ex.ActionUtil.getAction].
 */
enum class AirPromptSubmitSlot(val actionId: String) {
  PRIMARY("Air.Chat.Prompt.Send"),
  SECONDARY("Air.Chat.Prompt.SendNow");

  /** What a press submits while a turn is active; the other slot submits the counterpart. */
  fun activeTurnSubmit(input: AirPromptModel): AirPromptActiveTurnSubmit {
    // Steering requires all three: queue flag false, canSendNow true, sendNowStopsTurn false; then
    // PRIMARY sends now and SECONDARY queues. Any other combination swaps them.
    val steersFirst = !input.queueFollowUpsWithSendShortcut && input.canSendNow && !input.sendNowStopsTurn
    val primary = if (steersFirst) AirPromptActiveTurnSubmit.SEND_NOW else AirPromptActiveTurnSubmit.ADD_TO_QUEUE
    return if (this == PRIMARY) primary else primary.other
  }
}
