/*
 * Adapts the runtime facts service's CLI availability check into a suspend function value that
 * takes an agent id.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.thread.AgentId

private object CliAvailabilityLookup : suspend (AgentId) -> Boolean {
  override suspend fun invoke(agentId: AgentId): Boolean {
    return AgentSessionRuntimeFacts.getInstance().cliAvailability(agentId)
  }
}
