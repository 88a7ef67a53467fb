package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.thread.AgentThreadCost
import com.intellij.air.shared.core.thread.AgentThreadUserColor
import com.intellij.air.shared.session.AgentSessionSourceData
import com.intellij.air.shared.threads.model.AgentSessionActivityOccurrence
import org.jetbrains.annotations.ApiStatus

/**
 * Дескриптор сессии.
 *
 * @property sessionId Идентификатор сессии.
 * @property title Название сессии.
 * @property updatedAt Время последней активности.
 * @property relation Роль корневой или дочерней сессии, если она известна.
 * @property userColor Пользовательский цвет, если задан.
 */
@ApiStatus.Internal
data class AgentSessionDescriptor(
  val sessionId: AgentSessionId,
  val title: String,
  val updatedAt: Long,
  val relation: SessionRelation? = null,
  val userColor: AgentThreadUserColor? = null,
  val sourceData: AgentSessionSourceData? = null,
  val agentWorktreeDirectory: String? = null,
  val activityEvidence: AgentSessionActivityEvidence = AgentSessionActivityEvidence.SNAPSHOT,
  val activityOccurrence: AgentSessionActivityOccurrence? = null,
  val lastUserPromptAt: Long? = null,
  val cost: AgentThreadCost? = null,
  val agentState: AgentRunState? = null,
  val completedTurn: Boolean = false,
  val completedTurnEndedAt: Long? = null,
) {
  /**
   * Computed on every read from agentState, completedTurn and completedTurnEndedAt, so it stays in
   * step with those fields after copy(). Because it is declared in the body rather than the
   * constructor, it is left out of equals, hashCode, toString and the componentN functions.
   */
  val status: AirSessionStatus
    get() = AirSessionStatus.of(
      agentState = agentState,
      completedTurn = completedTurn,
      completedTurnEndedAt = completedTurnEndedAt,
    )

}
