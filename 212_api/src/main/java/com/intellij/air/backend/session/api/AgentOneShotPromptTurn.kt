/*
 * Describes one turn of a one-shot agent session: getEvents exposes a flow of prompt events, and
 * awaitResult suspends until the turn's result is available.
 */
package com.intellij.air.backend.session.api

import kotlinx.coroutines.flow.Flow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentOneShotPromptTurn {
  val session: AgentOneShotSession

  fun getEvents(): Flow<AgentOneShotPromptEvent>

  suspend fun awaitResult(): AgentOneShotPromptResult
}
