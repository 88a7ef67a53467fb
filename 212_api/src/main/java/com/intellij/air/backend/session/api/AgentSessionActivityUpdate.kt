package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.threads.model.AgentSessionActivityOccurrence
import kotlin.jvm.JvmField
import org.jetbrains.annotations.ApiStatus

/**
 * Обновление активности сессии.
 *
 * @property completedTurnEndedAt Время завершения хода, если активность завершает ход.
 * @property updatedAt Время наблюдения изменения активности.
 * @property activityOccurrence Идентификатор события агента, если он известен.
 */
@ApiStatus.Internal
data class AgentSessionActivityUpdate(
  @JvmField val activity: AgentSessionActivity,
  override val completedTurnEndedAt: Long? = null,
  override val updatedAt: Long? = null,
  override val evidence: AgentSessionActivityEvidence = AgentSessionActivityEvidence.DERIVED,
  override val activityOccurrence: AgentSessionActivityOccurrence? = null,
) : AgentSessionThreadUpdate
