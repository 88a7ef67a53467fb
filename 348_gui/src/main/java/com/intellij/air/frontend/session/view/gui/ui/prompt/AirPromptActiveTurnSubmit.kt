/*
 * Defines the two submit choices offered while a turn is active: adding the prompt to the queue or
 * sending it right away. Each constant pairs bundle keys and a button mode with its own
 * availability check and its own call on AirPromptModel. `other` points to the opposite constant,
 * so callers can switch between the two. applyTo fills a Presentation from the constant's keys and
 * icon.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.air.frontend.prompt.composer.AirPromptSendButtonMode
import com.intellij.air.frontend.session.view.gui.icons.AirThreadGUIFrontendIcons
import com.intellij.air.frontend.session.view.gui.ui.prompt.models.AirPromptModel
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.ActionUtil

import javax.swing.Icon

internal enum class AirPromptActiveTurnSubmit(
  private val textKey: String,
  private val descriptionKey: String,
  val buttonMode: AirPromptSendButtonMode,
) {
  ADD_TO_QUEUE(
    textKey = "action.Air.Chat.Prompt.AddToQueue.text",
    descriptionKey = "action.Air.Chat.Prompt.AddToQueue.description",
    buttonMode = AirPromptSendButtonMode.QUEUE,
  ) {
    override val other: AirPromptActiveTurnSubmit
      get() = SEND_NOW

    override val icon: Icon
      get() = AirThreadGUIFrontendIcons.AddToQueueMenuItem

    override fun isAvailable(input: AirPromptModel): Boolean {
      // Queueing needs all three conditions at once: the queue is not paused, there is content to
      // send, and no user input is blocking.
      return !input.queuePaused && input.hasContentToSend && !input.hasBlockingUserInput
    }

    override fun perform(input: AirPromptModel) {
      input.onAddToQueue()
    }
  },
  SEND_NOW(
    textKey = "action.Air.Chat.Prompt.SendNow.text",
    descriptionKey = "action.Air.Chat.Prompt.SendNow.description",
    buttonMode = AirPromptSendButtonMode.SEND_NOW,
  ) {
    override val other: AirPromptActiveTurnSubmit
      get() = ADD_TO_QUEUE

    override val icon: Icon
      get() = AirThreadGUIFrontendIcons.SendNowMenuItem

    override fun isAvailable(input: AirPromptModel): Boolean {
      // Unlike queueing, this check does not consult queuePaused or hasBlockingUserInput; it needs
      // only canSendNow and content to send.
      return input.canSendNow && input.hasContentToSend
    }

    override fun perform(input: AirPromptModel) {
      input.onSendNow()
    }
  };

  /**
   * The opposite choice: ADD_TO_QUEUE and SEND_NOW each return the other.
   */
  abstract val other: AirPromptActiveTurnSubmit

  abstract val icon: Icon

  abstract fun isAvailable(input: AirPromptModel): Boolean

  abstract fun perform(input: AirPromptModel)

  fun applyTo(presentation: Presentation) {
    presentation.text = ThreadGuiInterfaceBundle.message(textKey)
    presentation.description = ThreadGuiInterfaceBundle.message(descriptionKey)
    // The tooltip copies the description assigned just above, so this line must follow that
    // assignment.
    presentation.putClientProperty(ActionUtil.TOOLTIP_TEXT, presentation.description)
    presentation.icon = icon
  }
}
