/*
 * Wraps a subagent lifecycle block for the view and marks it as a workflow grouping boundary. The
 * whole incoming event is kept in one state flow, and each update replaces it after the base class
 * has handled it.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.frontend.session.view.gui.model.ChatSessionContext
import com.intellij.air.shared.session.view.gui.ThreadGuiSubagentLifecycleBlock

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import kotlin.reflect.KClass

internal class SubagentLifecycleViewModel(
  eventId: String,
  event: ThreadGuiSubagentLifecycleBlock,
  chatSessionContext: ChatSessionContext,
) : AgentMessageBlockViewModel<ThreadGuiSubagentLifecycleBlock>(
  chatSessionContext = chatSessionContext,
  eventId = eventId
), WorkflowGroupingBoundary {
  /**
   * Holds the event as-is; no fields are derived from it.
   */
  private val _lifecycle = MutableStateFlow(event)
  val lifecycle: StateFlow<ThreadGuiSubagentLifecycleBlock> get() = _lifecycle
  override val updateEventClass: KClass<ThreadGuiSubagentLifecycleBlock>
    get() = ThreadGuiSubagentLifecycleBlock::class

  override fun update(updateEvent: ThreadGuiSubagentLifecycleBlock) {
    super.update(updateEvent)
    _lifecycle.value = updateEvent
  }
}
