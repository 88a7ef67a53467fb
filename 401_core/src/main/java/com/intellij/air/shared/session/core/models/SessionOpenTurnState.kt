package com.intellij.air.shared.session.core.models

import com.intellij.air.shared.session.events.AgentMessagePhase
import org.jetbrains.annotations.ApiStatus

/**
 * The still-open state of a turn: tool calls keyed by tool-call id, open messages, closed protocol
 * generations, and the primitives [lastAssistantPhase], [activeWorkingGroupId]/[pendingWorkingGroupId],
 * [finalMessageSeen] and [liveExecuteObserved].
 */
@ApiStatus.Internal
data class SessionOpenTurnState(
  val tools: Map<String, SessionToolCallFacts> = emptyMap(),
  val openMessages: List<SessionOpenMessage> = emptyList(),
  /** Closed generations, keyed by `"<Kind>:<generationId>"`. */
  val closedProtocolGenerations: Map<String, Int> = emptyMap(),
  /** The most recent assistant-output message's phase. */
  val lastAssistantPhase: AgentMessagePhase? = null,
  /** The open working group and the provisional successor. */
  val activeWorkingGroupId: String? = null,
  val pendingWorkingGroupId: String? = null,
  val finalMessageSeen: Boolean = false,
  val liveExecuteObserved: Boolean = false,
) {
  /**
   * True while there is an open tool that does not outlive the turn, an unclosed message, or a
   * working-group id.
   */
  val holdsOpenState: Boolean
    get() =
      tools.values.any { !it.lifetime.outlivesTurn } ||
        openMessages.isNotEmpty() ||
        activeWorkingGroupId != null ||
        pendingWorkingGroupId != null
}
