/*
 * Unarchives agent threads, either the single thread being opened or a batch of normalized
 * targets. Each target is snapshotted first, then unarchived and handled according to its agent's
 * descriptor. Successful targets have their suppressions lifted, are removed from the
 * archived-threads service and are logged as reopened. Targets that cannot be restored in place
 * are collected for a refresh, using the longest delay any of their descriptors asks for.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.Agents
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.backend.session.runtime.statistics.AgentTaskDoneOutcome
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.Service

@Service(Service.Level.APP)
internal class AgentThreadArchiveService(
  private val archiveTransitionSuppressions: AgentThreadArchiveTransitionSuppressions,
  private val archivedThreadsService: AgentArchivedThreadsService?,
  private val sessionIdentityRegistryService: SessionIdentityRegistryService,
) {
  suspend fun unarchiveThreadOnOpen(
    target: ArchiveThreadTarget,
    openedThread: AgentThread?,
    projectDirectory: String? = null,
  ): AgentThreadUnarchiveOutcome {
    // Normalization can leave no targets; return at once without launching any action.
    val normalizedTargets = normalizeArchiveTargets(listOf(target))
    if (normalizedTargets.isEmpty()) return AgentThreadUnarchiveOutcome.NOTHING_UNARCHIVED

    var outcome = AgentThreadUnarchiveOutcome.NOTHING_UNARCHIVED
    // A duplicate request for the same targets is dropped; in that case nothing is reported as unarchived.
    launchDropAction(
      key = buildUnarchiveThreadsActionKey(normalizedTargets),
      message = "Dropped duplicate unarchive on open for ${target.agentId}:${target.threadId}",
    ) {
      // The thread passed in by the caller wins over a lookup, and the one projectDirectory is
      // used for every target.
      outcome = unarchiveTargets(
        normalizedTargets = normalizedTargets,
        resolveTargetThread = { openedThread ?: findArchivedTargetThread(it) },
        resolveProjectDirectory = { projectDirectory },
      )
    }?.join()
    // Because of the join above, the action's assignment is seen here; if the launch yields null,
    // nothing is awaited and the default outcome is returned.
    return outcome
  }

  internal suspend fun unarchiveTargets(
    normalizedTargets: List<ArchiveThreadTarget>,
    resolveTargetThread: (ArchiveThreadTarget) -> AgentThread? = ::findArchivedTargetThread,
    resolveProjectDirectory: (ArchiveThreadTarget) -> String? = { it.resolveProjectDirectory() },
  ): AgentThreadUnarchiveOutcome {
    // All snapshots are taken before any thread is mutated, so every resolution sees the state
    // from before the unarchive.
    val mutationTargets = normalizedTargets.map { target ->
      captureArchiveMutationSnapshot(
        target = target,
        targetThread = resolveTargetThread(target),
        sessionIdentityRegistryService = sessionIdentityRegistryService,
        projectDirectory = resolveProjectDirectory(target),
      )
    }
    return unarchiveResolvedTargets(mutationTargets)
  }

  private suspend fun unarchiveResolvedTargets(
    mutationTargets: List<ArchiveMutationSnapshot>,
  ): AgentThreadUnarchiveOutcome {
    val unarchivedTargets = ArrayList<ArchiveThreadTarget>(mutationTargets.size)
    val refreshTargets = ArrayList<ArchiveThreadTarget>()
    var refreshDelayMs = 0L

    for (mutationTarget in mutationTargets) {
      val target = mutationTarget.target
      val descriptor = Agents.find(target.agentId)
      // Targets of an unknown agent are skipped and do not count as unarchived.
      if (descriptor == null) {
        logMissingProviderDescriptor(target.agentId)
        continue
      }

      // Control-flow exceptions propagate; other failures are logged, and they or a null result
      // skip the target.
      val resumedThread = try {
        unarchiveThread(mutationTarget)
      }
      catch (e: Throwable) {
        rethrowControlFlowException(e)
        LOG.warn("Failed to unarchive thread ${target.agentId}:${target.threadId}", e)
        null
      } ?: continue

      unarchivedTargets += target
      // Suppressions are lifted only once the unarchive has succeeded.
      archiveTransitionSuppressions.unsuppressActive(target)
      archiveTransitionSuppressions.unsuppressLocalSession(mutationTarget.localIdentity)
      if (!restoreUnarchivedThread(target, resumedThread.thread)) {
        refreshTargets += target
        if (descriptor.refreshPolicy.suppressArchivedThreadsDuringRefresh) {
          archiveTransitionSuppressions.suppressArchived(target)
        }
        // The delay is the maximum over the targets queued for refresh, e.g. delays 0, 500 and 200
        // give 500.
        refreshDelayMs = maxOf(refreshDelayMs, descriptor.refreshPolicy.archiveRefreshDelayMs)
      }
    }

    // Removal happens once for the whole batch and is skipped when no archived-threads service is
    // present.
    archivedThreadsService?.removeUnarchivedTargets(unarchivedTargets)
    for (target in unarchivedTargets) {
      target.logTaskDone(AgentTaskDoneOutcome.REOPENED)
    }
    return AgentThreadUnarchiveOutcome(unarchivedTargets, refreshTargets, refreshDelayMs)
  }

}
