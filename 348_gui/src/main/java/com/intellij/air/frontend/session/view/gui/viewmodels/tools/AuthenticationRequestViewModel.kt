/*
 * View model for an authentication request block, whose state flow starts from the event that
 * creates it and is replaced whole on each later update of the same event type. Both paths build
 * state through toModelState with the same chat session context.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.frontend.session.view.gui.model.ChatSessionContext
import com.intellij.air.shared.session.view.gui.ThreadGuiAuthenticationRequestBlock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlin.reflect.KClass

internal class AuthenticationRequestViewModel private constructor(
  eventId: String,
  event: ThreadGuiAuthenticationRequestBlock,
  chatSessionContext: ChatSessionContext,
) : AgentMessageBlockViewModel<ThreadGuiAuthenticationRequestBlock>(chatSessionContext, eventId),
    BlockModelStateProvider<AuthenticationRequestModelState>,
    PromptOnlyBlock {
  private val mutableState = MutableStateFlow(event.toModelState(chatSessionContext))
  override val state: StateFlow<AuthenticationRequestModelState> = mutableState

  override val updateEventClass: KClass<ThreadGuiAuthenticationRequestBlock>
    get() = ThreadGuiAuthenticationRequestBlock::class

  /**
   * The base update runs first, then the state is rebuilt from the new event alone, so nothing
   * from the previous state is merged in.
   */
  override fun update(updateEvent: ThreadGuiAuthenticationRequestBlock) {
    super.update(updateEvent)
    mutableState.value = updateEvent.toModelState(chatSessionContext)
  }
}
