/*
 * Models the two submit choices offered while a turn is active: queueing the prompt or sending it
 * now. Each constant judges availability from the prompt model, reports a caveat, performs its
 * action through the model, and names its counterpart via other. Button text comes from the linked
 * submit kind; only the send-now description varies with the caveat.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.send

import com.intellij.air.frontend.prompt.composer.send.AirPromptSplitCaveat
import com.intellij.air.frontend.prompt.composer.send.AirPromptSplitSubmitKind
import com.intellij.air.frontend.session.view.gui.ui.prompt.models.AirPromptModel
import org.jetbrains.annotations.Nls

enum class AirPromptActiveTurnSubmit(val kind: AirPromptSplitSubmitKind) {
  ADD_TO_QUEUE(AirPromptSplitSubmitKind.QUEUE) {
    override val other: AirPromptActiveTurnSubmit
      get() = SEND_NOW

    override fun isAvailable(input: AirPromptModel): Boolean =
      input.hasContentToSend && !input.hasBlockingUserInput

    override fun caveat(input: AirPromptModel): AirPromptSplitCaveat =
      AirPromptSplitCaveat.NONE

    override fun perform(input: AirPromptModel) {
      input.onAddToQueue()
    }

    override fun description(caveat: AirPromptSplitCaveat): String =
      kind.description
  },
  SEND_NOW(AirPromptSplitSubmitKind.SEND_NOW) {
    override val other: AirPromptActiveTurnSubmit
      get() = ADD_TO_QUEUE

    override fun isAvailable(input: AirPromptModel): Boolean =
      (input.canSendNow && input.hasContentToSend) || input.sendsTopQueuedMessageNow

    override fun caveat(input: AirPromptModel): AirPromptSplitCaveat =
      when {
        // Checked first, so the stop-turn caveat shows only when sending now is allowed.
        !input.canSendNow -> AirPromptSplitCaveat.UNAVAILABLE
        input.sendNowStopsTurn -> AirPromptSplitCaveat.STOPS_TURN
        else -> AirPromptSplitCaveat.NONE
      }

    override fun perform(input: AirPromptModel) {
      input.onSendNow()
    }

    override fun description(caveat: AirPromptSplitCaveat): String =
      caveat.sendNowDescription
  };

  @Nls
  fun text(): String = kind.text

  abstract val other: AirPromptActiveTurnSubmit

  abstract fun isAvailable(input: AirPromptModel): Boolean

  abstract fun caveat(input: AirPromptModel): AirPromptSplitCaveat

  abstract fun perform(input: AirPromptModel)

  @Nls
  abstract fun description(caveat: AirPromptSplitCaveat): String
}
