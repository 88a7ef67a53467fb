/*
 * Archives and unarchives agent threads for the whole application, using a content repository,
 * transition suppressions, an optional archived-threads state and a session identity registry.
 * Archiving is optimistic: each target is checked against an optional condition and gets a runtime
 * archive operation reserved unless it is pending. It is then hidden in the repository, with
 * suppressions recorded, and added to a batch together with its rollback thread. Unarchiving
 * launches a keyed action that restores the targets and then refreshes the affected scopes.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.Agents
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.Service

@Service(Service.Level.APP)
class AgentThreadArchiveService {

  private val contentRepository: AgentThreadContentRepository
  private val archiveTransitionSuppressions: AgentThreadArchiveTransitionSuppressions
  private val archivedThreadsService: AgentArchivedThreadsService?
  private val sessionIdentityRegistryService: SessionIdentityRegistryService

  private fun unarchiveResolvedTargetsAsync(mutationTargets: List<ArchiveMutationSnapshot>) {
    if (mutationTargets.isEmpty()) return

    // The action key is built from every target in the list, and the message counts the targets of
    // a dropped duplicate.
    launchDropAction(
      buildUnarchiveThreadsActionKey(mutationTargets.map(ArchiveMutationSnapshot::target)),
      "Dropped duplicate unarchive threads action for ${mutationTargets.size} targets",
    ) {
      val outcome = unarchiveResolvedTargets(mutationTargets)
      refreshAfterUnarchive(outcome)
    }
  }

  /**
   * The archived-threads state, when present, wins if it finds a match; otherwise, or when it is
   * absent, the repository lookup decides.
   */
  private fun findArchivedTargetThread(target: ArchiveThreadTarget): AgentThread? {
    val archivedState = archivedThreadsService
    if (archivedState != null) {
      val matchedThread = archivedState.findTargetThread(target)
      if (matchedThread != null) {
        return matchedThread
      }
    }
    return contentRepository.findArchivedTargetThread(target)
  }

  /**
   * Only thread targets with a known thread are restored; the result is whether the repository
   * lookup finds the target after the restore.
   */
  private fun restoreUnarchivedThread(target: ArchiveThreadTarget, thread: AgentThread?): Boolean {
    if (target !is ArchiveThreadTarget.Thread || thread == null) {
      return false
    }

    contentRepository.restoreArchivedThread(
      sourceProjectPath = target.legacySourceProjectPath(),
      thread = thread.copy(archived = false),
    )
    return contentRepository.findArchivedTargetThread(target) != null
  }

  suspend fun refreshAfterUnarchive(outcome: AgentThreadUnarchiveOutcome) {
    // An outcome with no refresh targets triggers no refresh at all, whatever its delay.
    if (outcome.refreshTargets.isEmpty()) return

    refreshScopesForTargets(
      targets = outcome.refreshTargets,
      refreshDelayMs = outcome.refreshDelayMs,
    )
  }

  private fun createOptimisticArchiveBatch(
    targets: List<ArchiveThreadTarget>,
    preferredSingleArchivedLabel: String?,
  ): OptimisticArchiveBatch {
    // A blank preferred label such as "  " is ignored; with exactly one target the repository
    // label is used, and with two targets and no usable preferred label the label is null.
    val singleArchivedLabel = preferredSingleArchivedLabel
      ?.takeIf { it.isNotBlank() }
      ?: targets.singleOrNull()?.let(contentRepository::findArchiveNotificationLabel)
    return OptimisticArchiveBatch(
      totalTargets = targets.size,
      singleArchivedLabel = singleArchivedLabel,
    )
  }

  private fun beginOptimisticArchiveTarget(
    target: ArchiveThreadTarget,
    rollbackThread: AgentThread?,
    localIdentity: LocalSessionIdentity?,
  ): OptimisticArchiveTarget {
    // The token is taken before the target is removed from the repository, and the suppressions
    // are registered before that removal too.
    val createdSessionArchiveToken = contentRepository.beginCreatedSessionArchive(target)
    val retainActiveSuppression =
      Agents.find(target.agentId)?.refreshPolicy?.suppressArchivedThreadsDuringRefresh ?: false
    archiveTransitionSuppressions.suppressActive(target, retainAfterRefresh = retainActiveSuppression)
    archiveTransitionSuppressions.suppressLocalSession(target, localIdentity)
    rollbackThread?.let { archiveTransitionSuppressions.recordActiveTransitionThread(target, it) }
    contentRepository.removeArchivedTarget(target)
    return OptimisticArchiveTarget(
      target = target,
      rollbackThread = rollbackThread,
      createdSessionArchiveToken = createdSessionArchiveToken,
    )
  }

  private suspend fun reserveRuntimeArchivesAndHideTargets(
    optimisticBatch: OptimisticArchiveBatch,
    targets: List<ArchiveThreadTarget>,
    failedTargets: MutableList<AgentThreadArchiveFailure>,
    condition: AgentThreadArchiveCondition?,
    knownIdentities: Map<ArchiveThreadTarget, ArchiveMutationIdentity>,
  ): List<ReservedArchiveTarget> {
    // Targets rejected by the condition or failing reservation are left out, so the result can be
    // shorter than the input.
    val reservedTargets = ArrayList<ReservedArchiveTarget>(targets.size)
    try {
      for (target in targets) {
        val rollbackThread = contentRepository.findArchivedTargetThread(target)
        val runtimeIdentity = captureArchiveMutationSnapshot(
          target = target,
          preResolvedThread = rollbackThread,
          sessionIdentityRegistryService = sessionIdentityRegistryService,
          knownIdentity = knownIdentities[target],
        )
        val localIdentity = runtimeIdentity.localIdentity
        val stopRequest = target.toRuntimeStopRequest(localIdentity)
        // This check runs before any runtime operation is reserved, so a rejected target costs
        // nothing.
        if (condition != null && !condition.canArchive(target, rollbackThread)) {
          continue
        }

        val agentSessionId = runtimeIdentity.agentSessionId
        // Pending threads get no runtime operation, so their reserved target carries null.
        val archiveOperation = if (isPendingThread(target)) {
          null
        } else {
          try {
            prepareRuntimeArchiveOperation(stopRequest, agentSessionId)
          }
          catch (e: Throwable) {
            // Control-flow exceptions are rethrown; any other failure is recorded in failedTargets
            // and only this target is skipped.
            rethrowControlFlowException(e)
            LOG.warn("Failed to reserve the runtime archive operation for ${target.agentId}:${target.threadId}", e)
            failedTargets += target.archiveFailure(e.archiveFailureMessage())
            continue
          }
        }
        // Closed in the finally block unless ownership moves to the reserved target.
        var archiveOperationForCleanup = archiveOperation
        try {
          // The condition is checked again after the reservation; a target rejected now still has
          // its operation closed by the finally block.
          if (condition != null && !condition.canArchive(target, rollbackThread)) {
            continue
          }
          val optimisticTarget = beginOptimisticArchiveTarget(target, rollbackThread, localIdentity)
          optimisticBatch.addTarget(optimisticTarget)
          reservedTargets += ReservedArchiveTarget(
            target = target,
            stopRequest = stopRequest,
            optimisticTarget = optimisticTarget,
            localIdentity = localIdentity,
            agentSessionId = agentSessionId,
            archiveOperation = archiveOperation,
          )
          // Ownership now belongs to the reserved target, so the finally block closes nothing.
          archiveOperationForCleanup = null
        }
        finally {
          closeRuntimeArchiveOperation(archiveOperationForCleanup, target)
        }
      }
    }
    catch (throwable: Throwable) {
      // On any escaping exception, each operation already handed to a reserved target is taken
      // back and closed before rethrowing.
      reservedTargets.forEach { reserved ->
        closeRuntimeArchiveOperation(reserved.takeArchiveOperation(), reserved.target)
      }
      throw throwable
    }
    return reservedTargets
  }
}
