/*
 * After an optional delay, publishes a LOADING outcome for one load unit, unless a terminal
 * outcome has already been flagged for it. The flag check and the publish both run while holding
 * the unit's publication lock. Any code that sets the flag under the same lock therefore cannot
 * interleave with this publish.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.shared.core.identity.SessionWorkspaceId

import java.util.LinkedHashMap

import kotlin.jvm.internal.Ref
import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal suspend fun CoroutineScope.agentThreadLoadingJob(
  loadingDelayMs: Long,
  unitPublicationLock: Any,
  terminalOutcomePublished: Ref.BooleanRef,
  onLogicalAgentOutcome: (AgentThreadLogicalAgentLoadOutcome) -> Unit,
  unitSourceResults: LinkedHashMap<AgentSessionSource, AgentThreadSourceLoadResult>,
  unit: AgentThreadSourceLoadUnit,
  admittedUnit: AgentThreadSourceLoadUnit,
  loadSupport: AgentThreadLoadSupport,
  workspaceId: SessionWorkspaceId,
  loadTarget: AgentThreadWorkspaceLoadTarget,
) {
  // A zero or negative delay publishes straight away. If terminalOutcomePublished becomes true
  // during a positive wait, no LOADING outcome is sent.
  if (loadingDelayMs > 0L) {
    delay(loadingDelayMs.milliseconds)
  }
  synchronized(unitPublicationLock) {
    // Because synchronized is inline, this return exits the whole function and releases the lock.
    if (terminalOutcomePublished.element) {
      return
    }
    onLogicalAgentOutcome(
      buildAgentThreadLogicalAgentLoadUnitOutcome(
      sourceResults = unitSourceResults,
      loadUnit = unit,
      admittedUnit = admittedUnit,
      loadSupport = loadSupport,
      workspaceId = workspaceId,
      loadTarget = loadTarget,
      outcomeKind = AgentThreadLogicalAgentLoadOutcomeKind.LOADING,
      ),
    )
  }
}
