/*
 * Holds the view state of an authentication request block in a chat session. The constructor seeds
 * a StateFlow from the first event. Each update first lets the base class handle the event, then
 * replaces the whole state with a fresh toModelState result and writes a debug line. Both creation
 * and updates log the status, the number of methods and whether the request's reason marks a
 * blocked subscription.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.frontend.session.view.gui.model.ChatSessionContext
import com.intellij.air.shared.session.view.gui.ThreadGuiAuthenticationRequestBlock
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class AuthenticationRequestViewModel private constructor(
  eventId: String,
  event: ThreadGuiAuthenticationRequestBlock,
  chatSessionContext: ChatSessionContext,
) : AgentMessageBlockViewModel<ThreadGuiAuthenticationRequestBlock>(chatSessionContext, eventId),
    BlockModelStateProvider<AuthenticationRequestModelState>,
    PromptOnlyBlock {
  private val mutableState = MutableStateFlow(event.toModelState(chatSessionContext))
  override val state: StateFlow<AuthenticationRequestModelState> = mutableState
  override val updateEventClass = ThreadGuiAuthenticationRequestBlock::class

  init {
    event.logAuthenticationRequest("created")
  }

  override fun update(updateEvent: ThreadGuiAuthenticationRequestBlock) {
    super.update(updateEvent)
    mutableState.value = updateEvent.toModelState(chatSessionContext)
    updateEvent.logAuthenticationRequest("updated")
  }

  private fun ThreadGuiAuthenticationRequestBlock.logAuthenticationRequest(event: String) {
    // The message is built lazily, so the string is assembled only when debug logging is enabled.
    // subscriptionBlocked is true only when the reason matches the fixed code exactly.
    LOG.debug {
      "[${chatSessionContext.transcript}] frontend authentication request $event: " +
      "status=$status, methods=${authenticationRequest.methods.size}, " +
      "subscriptionBlocked=${authenticationRequest.reason == "claude_subscription_not_supported"}"
    }
  }

  private companion object {
    private val LOG = logger<AuthenticationRequestViewModel>()
  }
}
