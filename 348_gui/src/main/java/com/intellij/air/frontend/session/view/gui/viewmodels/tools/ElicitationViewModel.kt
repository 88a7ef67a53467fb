/*
 * Turns elicitation request blocks from the session thread into one ElicitationModelState
 * published through a state flow, and sends the user's reply back through the chat session's
 * action handler. Each update runs the base class update first and then rebuilds the whole state
 * from the new event, so nothing from the previous state is carried over. The submit, decline and
 * cancel methods check the current state's answered flag and send nothing once it is set. This
 * means replies are only sent while the latest event reports the request as unanswered.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.frontend.session.view.gui.model.ChatSessionContext
import com.intellij.air.shared.session.view.gui.ThreadGuiElicitationRequestBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiInputRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiRequestAction
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus
import com.intellij.air.shared.session.view.gui.ThreadGuiToolType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import kotlin.reflect.KClass

class ElicitationViewModel private constructor(
  eventId: String,
  event: ThreadGuiElicitationRequestBlock,
  coroutineScope: CoroutineScope,
  chatSessionContext: ChatSessionContext,
) : AgentToolViewModel<ThreadGuiElicitationRequestBlock>(eventId, event, coroutineScope, chatSessionContext),
    GroupableBlockModelStateProvider<ElicitationModelState> {
  /**
   * Taken from the first event only; every reply action carries this id, and later updates never
   * change it.
   */
  val requestId: String = event.elicitationRequest.requestId
  override val toolType: ThreadGuiToolType? = null

  private val mutableState = MutableStateFlow(createState(event))
  override val state: StateFlow<ElicitationModelState> = mutableState
  override val updateEventClass: KClass<ThreadGuiElicitationRequestBlock>
    get() = ThreadGuiElicitationRequestBlock::class

  /**
   * No approval input request is taken from this block; the user answers through submit, decline
   * or cancel instead.
   */
  override fun approvalInputRequest(event: ThreadGuiElicitationRequestBlock): ThreadGuiInputRequest? = null

  override fun update(updateEvent: ThreadGuiElicitationRequestBlock) {
    super.update(updateEvent)
    mutableState.value = createState(updateEvent)
  }

  fun submit(values: Map<String, String>) {
    // Answered state comes from the event, so a reply is ignored once the thread reports the
    // request as answered.
    if (mutableState.value.answered) return
    chatSessionContext.actionHandler.performAction(ThreadGuiRequestAction.SubmitElicitation(requestId, values))
  }

  fun decline() {
    if (mutableState.value.answered) return
    chatSessionContext.actionHandler.performAction(ThreadGuiRequestAction.DeclineElicitation(requestId))
  }

  fun cancel() {
    if (mutableState.value.answered) return
    chatSessionContext.actionHandler.performAction(ThreadGuiRequestAction.CancelElicitation(requestId))
  }

  private fun createState(event: ThreadGuiElicitationRequestBlock): ElicitationModelState {
    return ElicitationModelState(
      status = event.status ?: ThreadGuiStepStatus.COMPLETED,
      title = event.title,
      message = event.message,
      fields = event.elicitationRequest.fields,
      answered = event.answered,
      answerSummary = event.answerSummary,
      answers = event.answers,
      resolutionStatus = event.resolutionStatus,
    )
  }
}
