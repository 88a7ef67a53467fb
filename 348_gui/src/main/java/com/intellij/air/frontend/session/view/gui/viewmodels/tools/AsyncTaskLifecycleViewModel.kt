/*
 * View model for an async task lifecycle block that keeps the latest lifecycle event in a state
 * flow. Each update stores the incoming event and records the update time through the base class.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.frontend.session.view.gui.model.ChatSessionContext
import com.intellij.air.shared.session.view.gui.ThreadGuiAsyncTaskLifecycleBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiChatEventId
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlin.reflect.KClass

internal class AsyncTaskLifecycleViewModel private constructor(
  eventId: ThreadGuiChatEventId,
  event: ThreadGuiAsyncTaskLifecycleBlock,
  chatSessionContext: ChatSessionContext,
) : AgentMessageBlockViewModel<ThreadGuiAsyncTaskLifecycleBlock>(chatSessionContext, eventId), StandaloneTranscriptBlock {
  private val _lifecycle = MutableStateFlow(event)
  val lifecycle: StateFlow<ThreadGuiAsyncTaskLifecycleBlock> = _lifecycle

  override val updateEventClass: KClass<ThreadGuiAsyncTaskLifecycleBlock>
    get() = ThreadGuiAsyncTaskLifecycleBlock::class

  override fun update(updateEvent: ThreadGuiAsyncTaskLifecycleBlock) {
    super.update(updateEvent)
    // Replaces the whole event rather than merging fields from the previous one.
    _lifecycle.value = updateEvent
  }
}
