/*
 * Archives one prepared agent thread. It checks the archive condition, waits for the session
 * runtime to stop, checks the condition again, runs the thread mutation, and then either commits
 * or returns a failure that carries the optimistic archive to roll back. Each prepared target
 * holds two closeable resources: an archive operation and a runtime stop operation. The take
 * helpers move each resource out and clear the field, so a later take returns null and the close
 * helpers skip it. Batch closing releases whatever resources are still held and rolls back a batch
 * that is not complete.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionArchiveOperation
import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapters
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.toSessionRef
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.Service

/**
 * Application-level service. Its only state is the suppressions registry, which records the
 * archived projection after a successful archive.
 */
@Service(Service.Level.APP)
class AgentThreadArchiveService internal constructor(
  private val archiveTransitionSuppressions: AgentThreadArchiveTransitionSuppressions,
) {

  // Returns null when the archive was rolled back because its condition no longer holds.
  private suspend fun archivePreparedTarget(
    preparedTarget: PreparedArchiveTarget,
  ): PreparedArchiveResult? {
    val target = preparedTarget.target
    // The condition is judged against the plan's projection thread, or against the optimistic
    // archive's rollback thread when the plan has none.
    val retainedThread = preparedTarget.mutationPlan.projectionThread
                         ?: preparedTarget.optimisticArchive.rollbackThread
    // A null condition means no check. A stale archive is undone here, before the runtime stop is
    // awaited.
    if (preparedTarget.condition?.canArchive(target, retainedThread) == false) {
      rollbackArchive(preparedTarget.optimisticArchive, refresh = false)
      return null
    }

    logMutationStarted(target, preparedTarget.mutationPlan, ThreadArchiveMutationKind.ARCHIVE)

    // Taking both operations makes this call their owner, and the finally block closes them.
    // Taking the stop operation a second time yields null, which checkNotNull turns into an
    // IllegalStateException.
    val archiveOperation = preparedTarget.takeArchiveOperation()
    val runtimeStop = checkNotNull(preparedTarget.takeRuntimeStopOperation()) {
      "The runtime stop operation was already taken"
    }
    // Exactly one of these outcomes is normally reached: a Failed result, a rollback, or a
    // mutation result.
    var mutationStarted = false
    var mutationResult: ThreadArchiveMutationResult? = null
    var failed: PreparedArchiveResult? = null
    var rolledBack = false
    try {
      try {
        // The condition is checked a second time after the stop wait, because the earlier check
        // happened before the wait. If the stop fails, the failure is reported without an overlay.
        if (!awaitSessionRuntimeStop(target, runtimeStop)) {
          failed = PreparedArchiveResult.Failed(
            failure = archiveFailure(
              target,
              AgentThreadsBundle.message("toolwindow.thread.archive.failed.runtime.stop"),
            ),
            rollbackTarget = preparedTarget.optimisticArchive,
            showOverlay = false,
          )
        }
        else if (preparedTarget.condition == null || preparedTarget.condition.canArchive(target, retainedThread)) {
          // This is set before the mutation runs. An exception from performThreadMutation then
          // reports showOverlay = true, while an exception during the stop wait reports false.
          mutationStarted = true
          mutationResult = performThreadMutation(
            preparedTarget.mutationPlan,
            ThreadArchiveMutationKind.ARCHIVE,
            archiveOperation,
          )
        }
        else {
          rollbackArchive(preparedTarget.optimisticArchive, refresh = false)
          rolledBack = true
        }
      }
      catch (t: Throwable) {
        // Cancellation and other control-flow exceptions propagate instead of becoming Failed, and
        // the finally block still closes both operations.
        rethrowControlFlowException(t)
        LOG.warn("Failed to archive thread ${target.agentId}:${target.threadId}", t)
        failed = PreparedArchiveResult.Failed(
          failure = archiveFailure(target, archiveFailureMessage(t)),
          rollbackTarget = preparedTarget.optimisticArchive,
          showOverlay = mutationStarted,
        )
      }
    }
    finally {
      // Both close helpers catch ordinary errors, so a failing archive close cannot skip the stop
      // close.
      closeRuntimeArchiveOperation(archiveOperation, target)
      closeRuntimeStopOperation(runtimeStop, target)
    }
    // Checks run in order: failure, then rollback, then mutationResult. By this point the only
    // branch left is the one that assigned mutationResult.
    failed?.let { return it }
    if (rolledBack) {
      return null
    }
    when (val result = checkNotNull(mutationResult)) {
      ThreadArchiveMutationResult.Succeeded -> {
        // The optimistic archive is committed only on success. Every failure result instead hands
        // it back as rollbackTarget.
        commitArchive(preparedTarget.optimisticArchive)
        preparedTarget.mutationPlan.projectionThread?.let { archivedThread ->
          archiveTransitionSuppressions.recordArchivedProjection(
            preparedTarget.mutationPlan.projectDirectory,
            archivedThread,
          )
        }
        logMutationCompleted(target, ThreadArchiveMutationKind.ARCHIVE)
        return PreparedArchiveResult.Archived(
          target = target,
          revertTo = preparedTarget.mutationPlan.mutationTarget.takeIf {
            supportsMutation(preparedTarget.mutationPlan, ThreadArchiveMutationKind.UNARCHIVE)
          },
          refreshDelayMs = preparedTarget.descriptor.refreshPolicy.archiveRefreshDelayMs,
        )
      }
      // Unavailable and Unsupported differ only in their log text and message key. Both show the
      // overlay.
      ThreadArchiveMutationResult.Unavailable -> {
        LOG.warn("The archive route is unavailable for ${target.agentId}:${target.threadId}")
        return PreparedArchiveResult.Failed(
          failure = archiveFailure(
            target,
            AgentThreadsBundle.message("toolwindow.thread.archive.failed.provider.unavailable"),
          ),
          rollbackTarget = preparedTarget.optimisticArchive,
          showOverlay = true,
        )
      }
      ThreadArchiveMutationResult.Unsupported -> {
        LOG.warn("The archive route is unsupported for ${target.agentId}:${target.threadId}")
        return PreparedArchiveResult.Failed(
          failure = archiveFailure(
            target,
            AgentThreadsBundle.message("toolwindow.thread.archive.failed.provider.refused"),
          ),
          rollbackTarget = preparedTarget.optimisticArchive,
          showOverlay = true,
        )
      }
      is ThreadArchiveMutationResult.Failed -> {
        logMutationFailed(target, preparedTarget.mutationPlan, ThreadArchiveMutationKind.ARCHIVE, result)
        // The message is taken from the failure's cause when one is present. Otherwise the generic
        // refused message is used.
        val message = result.cause?.let(::archiveFailureMessage)
          ?: AgentThreadsBundle.message("toolwindow.thread.archive.failed.provider.refused")
        return PreparedArchiveResult.Failed(
          failure = archiveFailure(target, message),
          rollbackTarget = preparedTarget.optimisticArchive,
          showOverlay = true,
        )
      }
    }
  }

  /**
   * Returns null when there is no agent session id, or when neither a local session identity nor a
   * session thread id exists. The local identity is preferred. The fallback builds a ref keyed by
   * the project directory, with a null third argument.
   */
  private suspend fun prepareRuntimeArchiveOperation(
    stopRequest: AgentSessionRuntimeStopRequest,
    agentSessionId: AgentSessionId?,
  ): AgentSessionArchiveOperation? {
    agentSessionId ?: return null
    val sessionRef = stopRequest.localSessionIdentity?.toSessionRef()
                     ?: stopRequest.sessionThreadId?.let { sessionThreadId ->
                       SessionRef(
                         SessionLogPathKey.ofProjectDirectory(stopRequest.projectDirectory),
                         sessionThreadId,
                         null,
                       )
                     }
                     ?: return null
    return AgentSessionRuntimeAdapters.prepareRuntimeArchive(sessionRef, agentSessionId.value)
  }

  /**
   * A null operation is a no-op. Close errors are logged, not thrown, so cleanup continues.
   */
  private fun closeRuntimeArchiveOperation(
    archiveOperation: AgentSessionArchiveOperation?,
    target: ArchiveThreadTarget,
  ) {
    archiveOperation ?: return
    try {
      archiveOperation.close()
    }
    catch (t: Throwable) {
      rethrowControlFlowException(t)
      LOG.warn(
        "Failed to close the runtime archive operation for ${target.agentId}:${target.threadId}",
        t,
      )
    }
  }

  /**
   * Mirrors the archive close: null is skipped and ordinary close errors are only logged.
   */
  private fun closeRuntimeStopOperation(
    runtimeStop: AgentSessionRuntimeStopOperation?,
    target: ArchiveThreadTarget,
  ) {
    runtimeStop ?: return
    try {
      runtimeStop.close()
    }
    catch (t: Throwable) {
      rethrowControlFlowException(t)
      LOG.warn(
        "Failed to close the runtime stop operation for ${target.agentId}:${target.threadId}",
        t,
      )
    }
  }

  /**
   * Uses the take helpers, so operations already consumed by archivePreparedTarget come back as
   * null and are not closed twice.
   */
  private fun closePreparedArchiveResources(targets: List<PreparedArchiveTarget>) {
    for (target in targets) {
      closeRuntimeArchiveOperation(target.takeArchiveOperation(), target.target)
      closeRuntimeStopOperation(target.takeRuntimeStopOperation(), target.target)
    }
  }

  private suspend fun closeArchiveBatch(batch: OptimisticArchiveBatch) {
    closePreparedArchiveResources(batch.preparedTargets())
    // Resources are always released first. The optimistic batch is rolled back only when the batch
    // is not complete.
    if (!batch.isComplete()) {
      rollbackArchiveBatch(batch)
    }
  }

  /**
   * also returns the current value before the field is cleared, so the caller receives the
   * operation and the target no longer holds it.
   */
  private fun PreparedArchiveTarget.takeArchiveOperation(): AgentSessionArchiveOperation? =
    archiveOperation.also { archiveOperation = null }

  private fun PreparedArchiveTarget.takeRuntimeStopOperation(): AgentSessionRuntimeStopOperation? =
    runtimeStop.also { runtimeStop = null }
}
