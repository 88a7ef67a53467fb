/*
 * Archives agent threads optimistically: each pending archive is held as an
 * OptimisticArchiveTarget whose created-archive token is later either committed or rolled back.
 * Before archiving, the session runtime is stopped in two phases, begin and then await, and any
 * failure in either phase is logged and turned into a null or false result rather than thrown. The
 * shared archiveFinalized flag lets only the first of commit or rollback act on a target. Rollback
 * restores the row first and then refreshes the affected scopes, one refresh per group of targets.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.Agents
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.sourceKey
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.Service
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay

@Service(Service.Level.APP)
class AgentThreadArchiveService internal constructor(
  private val syncService: AgentThreadRefreshService,
  private val contentRepository: AgentThreadContentRepository,
  private val sessionRuntimeStopper: AgentSessionRuntimeStopper,
  private val archiveTransitionSuppressions: AgentThreadArchiveTransitionSuppressions,
) {
  private suspend fun beginSessionRuntimeStop(
    target: ArchiveThreadTarget,
    request: AgentSessionRuntimeStopRequest,
  ): AgentSessionRuntimeStopOperation? {
    return try {
      sessionRuntimeStopper.beginSessionRuntimeStop(request)
    }
    catch (t: Throwable) {
      // Cancellation and other control-flow exceptions escape here, so only real failures are
      // logged and mapped to null.
      rethrowControlFlowException(t)
      LOG.warn("Failed to begin the session runtime stop of ${target.agentId}:${target.threadId} before archiving", t)
      null
    }
  }

  private suspend fun awaitSessionRuntimeStop(
    target: ArchiveThreadTarget,
    operation: AgentSessionRuntimeStopOperation,
  ): Boolean {
    val stopped = try {
      operation.awaitRuntimeStop()
    }
    catch (t: Throwable) {
      rethrowControlFlowException(t)
      LOG.warn("Failed to stop the session runtime of ${target.agentId}:${target.threadId} before archiving", t)
      // A thrown failure is treated like an unconfirmed stop, so both paths reach the refusal
      // warning below.
      false
    }
    if (!stopped) {
      LOG.warn("Refusing to archive ${target.agentId}:${target.threadId}: its session runtime did not confirm that it stopped")
    }
    return stopped
  }

  private fun commitArchive(optimisticTarget: OptimisticArchiveTarget) {
    // Once either commit or rollback has finished, later calls return without touching the
    // repository.
    if (optimisticTarget.archiveFinalized) return
    contentRepository.commitCreatedSessionArchive(optimisticTarget.createdSessionArchiveToken)
    optimisticTarget.archiveFinalized = true
  }

  private suspend fun rollbackArchive(optimisticTarget: OptimisticArchiveTarget, refresh: Boolean = true) {
    if (optimisticTarget.archiveFinalized) return
    restoreArchivedRow(optimisticTarget)
    optimisticTarget.archiveFinalized = true
    if (refresh) {
      refreshScopesForTargets(listOf(optimisticTarget.target))
    }
  }

  private suspend fun rollbackArchiveBatch(optimisticBatch: OptimisticArchiveBatch) {
    // Roll back each unfinished target without refreshing, then refresh all of them together.
    val targetsToRefresh = mutableListOf<ArchiveThreadTarget>()
    for (optimisticTarget in optimisticBatch.targets()) {
      if (optimisticTarget.archiveFinalized) {
        continue
      }
      // The refresh is deferred so that targets sharing a scope get one combined refresh instead
      // of one each.
      rollbackArchive(optimisticTarget, refresh = false)
      targetsToRefresh += optimisticTarget.target
    }
    if (targetsToRefresh.isEmpty()) {
      return
    }
    refreshScopesForTargets(targetsToRefresh)
  }

  private fun restoreArchivedRow(optimisticTarget: OptimisticArchiveTarget) {
    val target = optimisticTarget.target
    // Steps run in order: lift the suppression, roll back the token, clear the active transition
    // thread, then restore the thread snapshot if there is one.
    archiveTransitionSuppressions.unsuppressActive(target)
    contentRepository.rollbackCreatedSessionArchive(
      optimisticTarget.createdSessionArchiveToken,
      optimisticTarget.rollbackThread,
    )
    archiveTransitionSuppressions.clearActiveTransitionThread(target)
    // With no rollbackThread, only the token and suppression state are restored.
    optimisticTarget.rollbackThread?.let { thread ->
      contentRepository.restoreArchivedThread(legacySourceProjectPath(target), thread)
    }
  }

  private suspend fun refreshScopesForTargets(
    targets: List<ArchiveThreadTarget>,
    refreshDelayMs: Long = 0L,
  ) {
    // Zero or negative delays skip waiting.
    if (refreshDelayMs > 0L) {
      delay(refreshDelayMs.toDuration(DurationUnit.MILLISECONDS))
    }
    // For example, targets (w1,a1,t1,#1), (w1,a1,t1,#2) and (w1,a1,t2,#3) form two groups, giving
    // two refresh calls; the first receives thread ids {#1,#2}.
    val targetsByScope = targets.groupBy { target ->
      Triple(target.workspaceId, target.agentId, target.launchTargetId)
    }
    targetsByScope.values.forEach { scopedTargets ->
      val target = scopedTargets.first()
      val agentId = target.agentId
      // A registered source for this launch target allows a targeted refresh of the affected threads.
      val sourceRegistered = Agents.threadSources()
        .filter { source -> source.agentId == agentId }
        .filterIsInstance<AgentSessionSource>()
        .any { source -> source.sourceKey.launchTargetId == target.launchTargetId }
      if (sourceRegistered) {
        syncService.refreshSourceForPath(
          legacySourceProjectPath(target),
          agentId,
          target.launchTargetId,
          scopedTargets.mapTo(mutableSetOf()) { it.threadId },
        )
      }
      else {
        // Without a matching source, the whole agent is refreshed for the path, and the thread ids
        // go unused.
        syncService.refreshAgentForPath(legacySourceProjectPath(target), target.agentId)
      }
    }
  }
}
