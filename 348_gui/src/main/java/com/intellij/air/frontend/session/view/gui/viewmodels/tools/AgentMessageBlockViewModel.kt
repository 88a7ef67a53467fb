/*
 * Base view model for one block of a chat message. It holds the event id and session context, and
 * fixes the creation time at construction. It exposes flows for last update time, message phase
 * and working group. Subclasses apply events of their type through update; calling super records
 * the update time.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.frontend.session.view.gui.model.ChatSessionContext
import com.intellij.air.shared.session.view.gui.ThreadGuiAgentMessagePhase
import com.intellij.air.shared.session.view.gui.ThreadGuiChatEventId
import com.intellij.air.shared.session.view.gui.ThreadGuiMessageBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiWorkingGroup
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlin.reflect.KClass

/**
 * View model for a single message block within a chat message.
 */
sealed class AgentMessageBlockViewModel<EventType : ThreadGuiMessageBlock>(
  internal val chatSessionContext: ChatSessionContext,
  val eventId: ThreadGuiChatEventId,
) {
  private val processingBlock = MutableStateFlow(false)

  val creationMillis: Long = System.currentTimeMillis()

  private val _lastUpdateMillis = MutableStateFlow(creationMillis)
  val lastUpdateMillis: StateFlow<Long> = _lastUpdateMillis

  private val _messagePhase = MutableStateFlow<ThreadGuiAgentMessagePhase?>(null)
  val messagePhase: StateFlow<ThreadGuiAgentMessagePhase?> = _messagePhase

  private val _workingGroup = MutableStateFlow<ThreadGuiWorkingGroup?>(null)
  val workingGroup: StateFlow<ThreadGuiWorkingGroup?> = _workingGroup

  /**
   * Stays false here, since nothing in this class writes processingBlock; subclasses may override
   * it.
   */
  open val isProcessingBlock: StateFlow<Boolean>
    get() = processingBlock

  /**
   * The event type that subclasses accept in update.
   */
  abstract val updateEventClass: KClass<EventType>

  open fun update(updateEvent: EventType) {
    _lastUpdateMillis.value = System.currentTimeMillis()
  }

  /**
   * Sets phase and group together, separately from event updates; null clears either one.
   */
  fun updateWorkingGroup(phase: ThreadGuiAgentMessagePhase?, group: ThreadGuiWorkingGroup?) {
    _messagePhase.value = phase
    _workingGroup.value = group
  }
}
