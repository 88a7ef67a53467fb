/*
 * Prepares a batch of thread archive requests in two stages: runtime archive operations are
 * reserved and the targets hidden optimistically, then each reserved target is checked and routed.
 * Pending threads are finished here by stopping their runtime and committing. Other targets get a
 * provider mutation plan, an archive operation and a started runtime stop, bundled into a prepared
 * target for a later provider call. A target that is rejected or fails has its optimistic archive
 * rolled back, and finally blocks close any operation that was not handed over to the batch.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.Agents
import com.intellij.air.backend.session.api.AgentSessionArchiveOperation
import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.Service

@Service(Service.Level.APP)
internal class AgentThreadArchiveService {
  /**
   * Fetched once when the service is created and passed to every snapshot capture in this class.
   */
  private val sessionIdentityRegistryService = SessionIdentityRegistryService.getInstance()

  private suspend fun prepareArchiveTargets(
    optimisticBatch: OptimisticArchiveBatch,
    targets: List<ArchiveThreadTarget>,
    condition: AgentThreadArchiveCondition? = null,
    knownIdentities: Map<ArchiveThreadTarget, ArchiveMutationIdentity> = emptyMap(),
  ): PreparedArchiveBatch {
    val archivedTargets = ArrayList<ArchiveThreadTarget>(targets.size)
    val undoTargets = ArrayList<ArchiveThreadTarget>()
    val providerTargets = ArrayList<PreparedArchiveTarget>(targets.size)
    val failedTargets = ArrayList<AgentThreadArchiveTargetFailure>()
    // Targets that fail during reservation are added to failedTargets inside this call, so only
    // the successfully reserved ones are iterated below.
    val reservedTargets = reserveRuntimeArchivesAndHideTargets(
      optimisticBatch = optimisticBatch,
      targets = targets,
      failedTargets = failedTargets,
      condition = condition,
      knownIdentities = knownIdentities,
    )
    try {
      for (reservedTarget in reservedTargets) {
        val target = reservedTarget.target
        val agentId = target.agentId
        val stopRequest = reservedTarget.stopRequest
        val optimisticTarget = reservedTarget.optimisticArchive
        // A target the condition rejects is rolled back without a refresh and without a failure
        // entry, so the user sees no error for it.
        if (condition != null && !condition.canArchive(target, optimisticTarget.rollbackThread)) {
          rollbackArchive(optimisticTarget, refresh = false)
          continue
        }
        // Pending threads bypass descriptor and route resolution entirely and are committed here
        // once their runtime has stopped.
        if (target.isPendingThread()) {
          val runtimeStop = beginSessionRuntimeStop(target, stopRequest)
          if (runtimeStop == null) {
            rollbackArchive(optimisticTarget, refresh = false)
            failedTargets.add(archiveFailure(target, AgentThreadsBundle.message("toolwindow.thread.archive.failed.runtime.stop")))
            continue
          }
          try {
            if (!awaitSessionRuntimeStop(target, runtimeStop)) {
              rollbackArchive(optimisticTarget, refresh = false)
              failedTargets.add(archiveFailure(target, AgentThreadsBundle.message("toolwindow.thread.archive.failed.runtime.stop")))
              continue
            }
          }
          finally {
            // Runs on every path out of the try, including the continue after a failed await, so
            // the stop operation is never left open.
            closeRuntimeStopOperation(runtimeStop, target)
          }
          // Commit happens only after the stop succeeded, so a thread is never committed while its
          // runtime may still be running.
          commitArchive(optimisticTarget)
          archivedTargets.add(target)
          LOG.info(
            "Session archive completed: agent=${target.agentId.value}, path=${target.legacySourceProjectPath()}, threadId=${target.threadId}, route=pendingLocal"
          )
          continue
        }
        val descriptor = Agents.find(agentId)
        if (descriptor == null) {
          logMissingProviderDescriptor(agentId)
          rollbackArchive(optimisticTarget, refresh = false)
          failedTargets.add(
            archiveFailure(
              target,
              AgentThreadsBundle.message("toolwindow.thread.archive.failed.provider.unavailable"),
            )
          )
          continue
        }
        // The known identity is used when the caller already supplied one for this target;
        // otherwise the registry service is consulted.
        val mutationTarget = captureArchiveMutationSnapshot(
          target = target,
          optimisticThread = optimisticTarget.rollbackThread,
          sessionIdentityRegistryService = sessionIdentityRegistryService,
          knownIdentity = knownIdentities[target],
        )
        val mutationPlan = try {
          resolveThreadMutationPlan(mutationTarget, ThreadArchiveMutationKind.ARCHIVE)
        }
        catch (throwable: Throwable) {
          // Control-flow exceptions such as cancellation propagate unchanged; only other errors
          // become per-target failures.
          rethrowControlFlowException(throwable)
          LOG.warn("Failed to resolve the archive route for $agentId:${target.threadId}", throwable)
          rollbackArchive(optimisticTarget, refresh = false)
          failedTargets.add(archiveFailure(target, archiveFailureMessage(throwable)))
          continue
        }
        if (mutationPlan == null) {
          LOG.warn("No archive route is available for $agentId:${target.threadId}")
          rollbackArchive(optimisticTarget, refresh = false)
          failedTargets.add(
            archiveFailure(
              target,
              AgentThreadsBundle.message("toolwindow.thread.archive.failed.provider.unavailable"),
            )
          )
          continue
        }
        // The condition is checked again against the plan's projection thread, falling back to the
        // optimistic snapshot when the plan has none.
        if (condition != null && !condition.canArchive(target, mutationPlan.projectionThread ?: optimisticTarget.rollbackThread)) {
          rollbackArchive(optimisticTarget, refresh = false)
          continue
        }
        // Only a store mutation call yields a session id; any other call type leaves it null,
        // which always forces a fresh archive operation below.
        val persistenceSessionId = (mutationPlan.persistenceCall as? StoreArchiveMutationCall)?.sourceSessionId
        // These hold resources owned by this iteration until handed to the batch, so the finally
        // block can close them on every early continue.
        var archiveOperationForCleanup: AgentSessionArchiveOperation? = null
        var runtimeStopForCleanup: AgentSessionRuntimeStopOperation? = null
        try {
          val operation = try {
            // Reuse the reserved archive operation only when it belongs to the same session and local identity.
            if (persistenceSessionId != null &&
                persistenceSessionId == reservedTarget.agentSessionId &&
                mutationTarget.localIdentity == reservedTarget.localIdentity) {
              reservedTarget.takeArchiveOperation()
            }
            else {
              prepareRuntimeArchiveOperation(stopRequest, persistenceSessionId)
            }
          }
          catch (throwable: Throwable) {
            rethrowControlFlowException(throwable)
            LOG.warn("Failed to prepare the runtime archive operation for $agentId:${target.threadId}", throwable)
            rollbackArchive(optimisticTarget, refresh = false)
            failedTargets.add(archiveFailure(target, archiveFailureMessage(throwable)))
            continue
          }
          archiveOperationForCleanup = operation
          // Third condition check, after the operation exists; continuing here lets the finally
          // block close that operation.
          if (condition != null && !condition.canArchive(target, mutationPlan.projectionThread ?: optimisticTarget.rollbackThread)) {
            rollbackArchive(optimisticTarget, refresh = false)
            continue
          }
          val runtimeStop = beginSessionRuntimeStop(target, stopRequest)
          if (runtimeStop == null) {
            rollbackArchive(optimisticTarget, refresh = false)
            failedTargets.add(archiveFailure(target, AgentThreadsBundle.message("toolwindow.thread.archive.failed.runtime.stop")))
            continue
          }
          runtimeStopForCleanup = runtimeStop
          val preparedTarget = PreparedArchiveTarget(
            target = target,
            descriptor = descriptor,
            plan = mutationPlan,
            runtimeStop = runtimeStop,
            archive = operation,
            optimisticTarget = optimisticTarget,
            condition = condition,
          )
          // The prepared target now owns the stop and archive operations, so both cleanup
          // variables are cleared to keep the finally block from closing them.
          optimisticBatch.addPreparedTarget(preparedTarget)
          providerTargets.add(preparedTarget)
          runtimeStopForCleanup = null
          archiveOperationForCleanup = null
        }
        finally {
          closeRuntimeStopOperation(runtimeStopForCleanup, target)
          closeRuntimeArchiveOperation(archiveOperationForCleanup, target)
        }
      }
    }
    finally {
      // Whatever takeArchiveOperation still returns for each reserved target is closed here, even
      // when the loop above threw.
      for (reservedTarget in reservedTargets) {
        closeRuntimeArchiveOperation(reservedTarget.takeArchiveOperation(), reservedTarget.target)
      }
    }

    // archivedTargets lists only pending threads committed here, while provider targets are
    // returned for later processing; for example, one pending success, one missing descriptor and
    // one routed target yield 1 archived, 1 failed and 1 provider target.
    return PreparedArchiveBatch(
      providerTargets = providerTargets,
      outcome = ArchiveBatchOutcome(
        requestedCount = optimisticBatch.requestedCount,
        archivedTargets = archivedTargets,
        singleArchivedLabel = optimisticBatch.singleArchivedLabel,
        undoArchivedTargets = undoTargets,
        failedTargets = failedTargets,
        0L,
      ),
    )
  }

}
