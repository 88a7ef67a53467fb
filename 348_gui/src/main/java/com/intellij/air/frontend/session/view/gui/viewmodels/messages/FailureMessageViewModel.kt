/*
 * Holds a failure row's text and an optional structured failure as observable state, and
 * updateMessage replaces both together. A chat session context, when one is given, supplies the
 * auth identity and receives failure actions through its action handler. Without a context,
 * agentAuthIdentity returns null and performAction has no effect.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.messages

import com.intellij.air.frontend.session.view.gui.model.ChatSessionContext
import com.intellij.air.frontend.session.view.gui.model.ThreadGuiActionHandler
import com.intellij.air.shared.llm.AirAgentAuthIdentity
import com.intellij.air.shared.session.view.gui.ThreadGuiChatFailureEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiSessionFailure
import com.intellij.air.shared.session.view.gui.ThreadGuiSessionFailureAction
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class FailureMessageViewModel(
  val threadId: String,
  initialMessage: String,
  initialSessionFailure: ThreadGuiSessionFailure? = null,
  private val chatSessionContext: ChatSessionContext? = null,
  override val renderRowId: String = "failure-row:unbound",
) : ChatMessageViewModel() {
  private val messageState = MutableStateFlow(initialMessage)
  private val sessionFailureState = MutableStateFlow(initialSessionFailure)

  val message: StateFlow<String>
    get() = messageState

  val sessionFailure: StateFlow<ThreadGuiSessionFailure?>
    get() = sessionFailureState

  /**
   * Both values are overwritten from the event, so a null sessionFailure in the event clears any
   * earlier one.
   */
  fun updateMessage(event: ThreadGuiChatFailureEvent) {
    messageState.value = event.message
    sessionFailureState.value = event.sessionFailure
  }

  fun agentAuthIdentity(): AirAgentAuthIdentity? = chatSessionContext?.agentAuthIdentity?.invoke()

  fun performAction(action: ThreadGuiSessionFailureAction) {
    // An action needs a known failure to act on; when none is stored, the action is dropped.
    val failure = sessionFailureState.value ?: return
    chatSessionContext?.actionHandler?.performSessionFailureAction(failure, action)
  }
}
