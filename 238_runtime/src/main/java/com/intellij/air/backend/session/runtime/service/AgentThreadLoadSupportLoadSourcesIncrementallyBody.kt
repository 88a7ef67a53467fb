/*
 * Starts a concurrent load of each load unit in the caller's scope, with non-priority agents held
 * behind a one-shot admission gate. If a priority unit exists and the timeout is positive, a timer
 * coroutine opens the gate when the timeout ends. Otherwise the gate opens at once. Each unit is
 * loaded in its own child coroutine. These coroutines share the gate, the timeout job holder, one
 * discovery batcher and the lock-guarded result map. The function returns as soon as everything is
 * launched, and the loads keep running in the caller's scope.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId

import java.util.LinkedHashMap

import kotlin.jvm.internal.Ref
import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.agentThreadLoadSourcesIncrementallyBody(
  sessionDiscoveryBatcher: AgentSessionDiscoveryBatcher?,
  priorityUnit: AgentThreadSourceLoadUnit?,
  priorityAdmissionTimeoutMs: Long,
  loadUnits: List<AgentThreadSourceLoadUnit>,
  workspaceId: SessionWorkspaceId,
  priorityAgentId: String?,
  onLogicalAgentAdmitted: suspend (AgentId, List<AgentSessionSource>) -> AgentThreadLogicalAgentAdmission?,
  loadSupport: AgentThreadLoadSupport,
  loadTarget: AgentThreadWorkspaceLoadTarget,
  cliAvailabilityByAgent: Map<AgentId, Boolean>,
  loadingDelayMs: Long,
  onLogicalAgentOutcome: (AgentThreadLogicalAgentLoadOutcome) -> Unit,
  allSourceResultsLock: Any,
  allSourceResults: LinkedHashMap<AgentSessionSource, AgentThreadSourceLoadResult>,
) {
  // When the caller passes null, a batcher bound to this scope is created, so every unit launched
  // below shares one instance.
  val effectiveSessionDiscoveryBatcher = sessionDiscoveryBatcher ?: AgentSessionDiscoveryBatcher(this)
  // complete returns true only for the first caller, so the timer and openAdmissionGate can race
  // without logging twice.
  val admissionGate = CompletableDeferred<Unit>()
  // Mutable holder, so the timer job can be stored after launch and later cancelled or cleared
  // through the closures and the unit loads that receive it.
  val admissionTimeoutJob = Ref.ObjectRef<Job?>()

  // Opens the gate once; only the first opener cancels the timeout job and logs.
  fun openAdmissionGate(reason: String) {
    if (admissionGate.complete(Unit)) {
      admissionTimeoutJob.element?.cancel()
      LOG.debug(
        "Session discovery deferred agents admitted: workspaceId=${workspaceId.value}, " +
        "priorityAgent=$priorityAgentId, reason=$reason",
      )
    }
  }

  // Deferral needs both a priority unit and a positive timeout. For example, a priority unit with
  // timeout 0 opens the gate at once with reason "admissionDisabled".
  val shouldDeferNonPriorityAgents = priorityUnit != null && priorityAdmissionTimeoutMs > 0
  if (shouldDeferNonPriorityAgents) {
    admissionTimeoutJob.element = launch {
      delay(priorityAdmissionTimeoutMs.milliseconds)
      // The job reference is cleared only when the timer itself opened the gate, so a later opener
      // finds nothing to cancel.
      if (admissionGate.complete(Unit)) {
        admissionTimeoutJob.element = null
        LOG.debug(
          "Session discovery deferred agents admitted after timeout: " +
          "workspaceId=${workspaceId.value}, " +
          "priorityAgent=$priorityAgentId, timeoutMs=$priorityAdmissionTimeoutMs",
        )
      }
    }
  }
  else {
    openAdmissionGate(if (priorityUnit == null) "noPriorityUnit" else "admissionDisabled")
  }
  // One child coroutine per unit lets units start concurrently, so a slow unit does not hold back
  // the others.
  for (unit in loadUnits) {
    launch {
      loadUnit(
        unit = unit,
        priorityUnit = priorityUnit,
        admissionGate = admissionGate,
        onLogicalAgentAdmitted = onLogicalAgentAdmitted,
        loadSupport = loadSupport,
        loadTarget = loadTarget,
        sessionDiscoveryBatcher = effectiveSessionDiscoveryBatcher,
        cliAvailabilityByAgent = cliAvailabilityByAgent,
        admissionTimeoutJob = admissionTimeoutJob,
        workspaceId = workspaceId,
        priorityAgentId = priorityAgentId,
        loadingDelayMs = loadingDelayMs,
        onLogicalAgentOutcome = onLogicalAgentOutcome,
        allSourceResultsLock = allSourceResultsLock,
        allSourceResults = allSourceResults,
      )
    }
  }
}
