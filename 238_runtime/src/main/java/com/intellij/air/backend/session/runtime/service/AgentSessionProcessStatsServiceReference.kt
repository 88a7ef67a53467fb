/*
 * Wraps a bound receiver as a zero-argument function that asks the process stats service's
 * companion for its instance and passes on the nullable result unchanged.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionProcessStatsService
import kotlin.jvm.internal.FunctionReferenceImpl

private class AgentSessionProcessStatsServiceReference(
  receiver: Any,
) : FunctionReferenceImpl(
  0,
  receiver,
  AgentSessionProcessStatsService.Companion::class.java,
  "getInstanceOrNull",
  "getInstanceOrNull()Lcom/intellij/air/backend/session/api/AgentSessionProcessStatsService;",
  0
), Function0<AgentSessionProcessStatsService?> {
  /**
   * The receiver given at construction must be that companion object, otherwise this cast throws
   * ClassCastException.
   */
  override fun invoke(): AgentSessionProcessStatsService? = (this.receiver as AgentSessionProcessStatsService.Companion).getInstanceOrNull()
}
