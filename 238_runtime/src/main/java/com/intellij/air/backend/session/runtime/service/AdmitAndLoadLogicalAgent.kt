/*
 * Admits one logical agent's source unit, loads it, and publishes its outcomes under a per-unit
 * lock. A non-priority unit waits on the shared admission gate, which the priority unit opens when
 * its admission is skipped or its liveness resolves. Admission yields the retained sources plus a
 * handle, and the handle is closed on every exit path. Each source result is written both to a
 * per-unit map and to the shared map guarded by its own lock. The terminal outcome kind is then
 * chosen from the final source results.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.runtime.model.AgentIdLoadState
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch

internal suspend fun AgentThreadLoadSupport.admitAndLoadLogicalAgent(
  scope: CoroutineScope,
  unit: AgentThreadSourceLoadUnit,
  priorityUnit: AgentThreadSourceLoadUnit?,
  admissionGate: CompletableDeferred<Unit>,
  onLogicalAgentAdmitted: suspend (AgentId, List<AgentSessionSource>) -> AgentThreadLogicalAgentAdmission?,
  loadTarget: AgentThreadWorkspaceLoadTarget,
  effectiveSessionDiscoveryBatcher: AgentSessionDiscoveryBatcher,
  cliAvailabilityByAgent: Map<AgentId, Boolean>,
  admissionTimeoutJob: Ref.ObjectRef<Job?>,
  workspaceId: SessionWorkspaceId,
  priorityAgentId: String?,
  loadingDelayMs: Long,
  onLogicalAgentOutcome: (AgentThreadLogicalAgentLoadOutcome) -> Unit,
  allSourceResultsLock: Any,
  allSourceResults: LinkedHashMap<AgentSessionSource, AgentThreadSourceLoadResult?>,
) {
  // Only a non-priority unit waits for the gate.
  if (unit !== priorityUnit) {
    // Suspends until openAdmissionGate completes the shared deferred, for example from the
    // priority unit's paths below.
    admissionGate.await()
  }
  val admission = onLogicalAgentAdmitted(unit.agentId, threadSources(unit))
  // A null admission means the agent is not loaded; for the priority unit the gate is opened here,
  // otherwise the non-priority units would stay suspended on it.
  if (admission == null) {
    if (unit === priorityUnit) {
      openAdmissionGate(
        admissionGate = admissionGate,
        admissionTimeoutJob = admissionTimeoutJob,
        workspaceId = workspaceId,
        priorityAgentId = priorityAgentId,
        reason = "priorityAdmissionSkipped",
      )
    }
    return
  }

  // The retained sources must form exactly one unit for the same agent; singleOrNull gives null
  // for zero or several units. The handle is closed before rethrowing because the outer finally
  // that closes it has not been entered yet.
  val admittedUnit = try {
    (buildLogicalAgentLoadUnits(admission.threadSources).singleOrNull()
      ?: error("Admission for ${unit.agentId} must retain one non-empty logical-agent source unit"))
      .also { admitted ->
        check(admitted.agentId == unit.agentId) {
          "Admission for ${unit.agentId} returned sources for ${admitted.agentId}"
        }
      }
  }
  catch (throwable: Throwable) {
    admission.handle.close()
    throw throwable
  }
  // Mutated only while unitPublicationLock is held, so progress, completion and terminal
  // publication see a consistent set of results.
  val unitSourceResults = LinkedHashMap<AgentSessionSource, AgentThreadSourceLoadResult?>()
  val unitPublicationLock = Any()
  // Read through a lambda, so runLoadingJob sees the current value rather than a captured copy.
  var terminalOutcomePublished = false
  // UNDISPATCHED runs runLoadingJob at once on the current thread until its first suspension,
  // before loading starts.
  val loadingJob = scope.launch(start = CoroutineStart.UNDISPATCHED) {
    runLoadingJob(
      loadingDelayMs = loadingDelayMs,
      unitPublicationLock = unitPublicationLock,
      terminalPublicationStarted = { terminalOutcomePublished },
      onLogicalAgentOutcome = onLogicalAgentOutcome,
      unitSourceResults = unitSourceResults,
      unit = unit,
      admittedUnit = admittedUnit,
      workspaceId = workspaceId,
      loadTarget = loadTarget,
    )
  }
  try {
    try {
      val unitResult = loadLogicalAgentUnit(
        admittedUnit,
        loadTarget,
        effectiveSessionDiscoveryBatcher,
        cliAvailabilityByAgent,
        onSourceProgress = { progressSourceResults ->
          synchronized(unitPublicationLock) {
            // Merges the already applied results with the in-progress ones without storing the
            // latter. For example, two completed sources plus one progress result build a partial
            // outcome from three results.
            onLogicalAgentOutcome(
              buildUnitOutcome(
                unitSourceResults = unitSourceResults,
                unit = unit,
                admittedUnit = admittedUnit,
                workspaceId = workspaceId,
                loadTarget = loadTarget,
                kind = AgentThreadLogicalAgentLoadOutcomeKind.PARTIAL_SESSION_ADD_OR_UPDATE,
                sourceResults = unitSourceResults.values + progressSourceResults,
              )
            )
          }
        },
        onSourceCompletion = { source, sourceResult ->
          synchronized(unitPublicationLock) {
            // Lock order is unitPublicationLock, then allSourceResultsLock inside
            // applySourceResult, the same order as in the terminal block.
            applySourceResult(allSourceResultsLock, unitSourceResults, allSourceResults, source, sourceResult)
          }
        },
        onLivenessResolved = {
          if (unit === priorityUnit) {
            // Opens the gate as soon as the priority agent's liveness is known, before its load
            // finishes, so waiting units can proceed.
            openAdmissionGate(
              admissionGate = admissionGate,
              admissionTimeoutJob = admissionTimeoutJob,
              workspaceId = workspaceId,
              priorityAgentId = priorityAgentId,
              reason = "priorityAuthorityResolved",
            )
          }
        },
      )
      synchronized(unitPublicationLock) {
        // Apply the final source results, then publish the terminal outcome.
        for ((source, sourceResult) in unitResult.sourceResults) {
          applySourceResult(allSourceResultsLock, unitSourceResults, allSourceResults, source, sourceResult)
        }
        // Set under the same lock before the terminal outcome is built.
        terminalOutcomePublished = true
        // A complete authoritative success from any source gives COMPLETE_SNAPSHOT; otherwise any
        // authoritative success gives INCOMPLETE_SNAPSHOT; otherwise FAILURE. For example, one
        // failed source plus one incomplete authoritative source gives INCOMPLETE_SNAPSHOT.
        val kind = when {
          unitResult.sourceResults.any { (_, sourceResult) ->
            sourceResult?.let(::isCompleteAuthoritativeSuccess) == true
          } -> AgentThreadLogicalAgentLoadOutcomeKind.COMPLETE_SNAPSHOT

          unitResult.sourceResults.any { (_, sourceResult) ->
            sourceResult?.let(::isAuthoritativeSuccess) == true
          } -> AgentThreadLogicalAgentLoadOutcomeKind.INCOMPLETE_SNAPSHOT

          else -> AgentThreadLogicalAgentLoadOutcomeKind.FAILURE
        }
        // The outcome is built from unitSourceResults, that is, every result applied so far, not
        // just unitResult.sourceResults.
        val outcome = buildUnitOutcome(unitSourceResults, unit, admittedUnit, workspaceId, loadTarget, kind)
        if (LOG.isDebugEnabled) {
          LOG.debug(
            "Session discovery logical-agent load finished: " +
            "workspaceId=${workspaceId.value}, agent=${unit.agentId}, outcome=${kind.name}, " +
            "rows=${outcome.result.threads.size}, " +
            "successfulSources=${unitResult.sourceResults.count { (_, sourceResult) -> sourceResult?.result?.isSuccess == true }}, " +
            "unknownTotal=${unit.agentId in outcome.result.agentsWithUnknownThreadCount}"
          )
        }
        onLogicalAgentOutcome(outcome)
      }
    }
    finally {
      // Runs even if the load throws or is cancelled, and waits for the loading job to end before
      // the handle is closed.
      loadingJob.cancelAndJoin()
    }
  }
  finally {
    admission.handle.close()
  }
}

/**
 * A null result removes the source from both maps; a non-null result overwrites it. The shared map
 * is locked here, while the unit map relies on the caller holding unitPublicationLock.
 */
private fun applySourceResult(
  allSourceResultsLock: Any,
  unitSourceResults: LinkedHashMap<AgentSessionSource, AgentThreadSourceLoadResult?>,
  allSourceResults: LinkedHashMap<AgentSessionSource, AgentThreadSourceLoadResult?>,
  source: AgentSessionSource,
  sourceResult: AgentThreadSourceLoadResult?,
) {
  synchronized(allSourceResultsLock) {
    if (sourceResult == null) {
      allSourceResults.remove(source)
    }
    else {
      allSourceResults[source] = sourceResult
    }
  }
  if (sourceResult == null) unitSourceResults.remove(source) else unitSourceResults[source] = sourceResult
}

private fun AgentThreadLoadSupport.buildUnitOutcome(
  unitSourceResults: LinkedHashMap<AgentSessionSource, AgentThreadSourceLoadResult?>,
  unit: AgentThreadSourceLoadUnit,
  admittedUnit: AgentThreadSourceLoadUnit,
  workspaceId: SessionWorkspaceId,
  loadTarget: AgentThreadWorkspaceLoadTarget,
  kind: AgentThreadLogicalAgentLoadOutcomeKind,
  sourceResults: Collection<AgentThreadSourceLoadResult?> = unitSourceResults.values,
): AgentThreadLogicalAgentLoadOutcome {
  val builtResult = buildResult(workspaceId, loadTarget, sourceResults)
  // LOADING and PARTIAL outcomes mark the agent LOADING, clear the unknown-count set, and combine
  // the admitted unit's source kinds with those derived from the built threads.
  val normalizedResult = when (kind) {
    AgentThreadLogicalAgentLoadOutcomeKind.LOADING,
    AgentThreadLogicalAgentLoadOutcomeKind.PARTIAL_SESSION_ADD_OR_UPDATE,
    -> builtResult.copy(
      agentLoadStates = mapOf(unit.agentId to AgentIdLoadState.LOADING),
      agentsWithUnknownThreadCount = emptySet(),
      sourceKindsBySourceKey = mergeSourceKinds(
        sourceKindsBySourceKey = sourceKindsBySourceKey(admittedUnit),
        sourceKindsFromThreads = builtResult.sourceKindsBySourceKey,
      ),
    )

    // FAILURE keeps any state buildResult already assigned to the agent and otherwise marks it
    // FAILED; snapshot kinds pass through unchanged.
    AgentThreadLogicalAgentLoadOutcomeKind.FAILURE ->
      if (unit.agentId in builtResult.agentLoadStates) builtResult
      else builtResult.copy(agentLoadStates = mapOf(unit.agentId to AgentIdLoadState.FAILED))

    else -> builtResult
  }
  return AgentThreadLogicalAgentLoadOutcome(unit.agentId, kind, normalizedResult)
}
