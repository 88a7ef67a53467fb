/*
 * Application-level service that archives and unarchives agent threads. Targets are normalized
 * first, and an empty set returns early. An accepted batch either prepares its targets up front
 * (no condition) or defers that work into the background task. The outcome assigned inside that
 * task is read back once the runner returns. Unarchiving is launched as a drop action keyed by the
 * normalized targets.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.components.Service
import com.intellij.platform.project.ProjectId
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

@Service(Service.Level.APP)
internal class AgentThreadArchiveService(private val backgroundTaskRunner: AgentThreadArchiveBackgroundTaskRunner) {
  private suspend fun archiveThreadsAndAwait(
    targets: List<ArchiveThreadTarget>,
    entryPoint: AgentEntryPoint,
    preferredSingleArchivedLabel: String? = null,
    notificationProjectId: ProjectId? = null,
    knownIdentities: Map<ArchiveThreadTarget, ArchiveMutationIdentity> = emptyMap(),
  ): AgentThreadArchiveRequestResult? {
    // An empty normalized list yields a zero-count result without calling archiveThreads.
    if (normalizeArchiveTargets(targets).isEmpty()) {
      return AgentThreadArchiveRequestResult(requestedCount = 0, failedCount = 0)
    }
    var result: AgentThreadArchiveRequestResult? = null
    // The callback captures the completed result, and join waits for the returned job. If null is
    // returned, no job is awaited.
    archiveThreads(
      targets,
      entryPoint,
      preferredSingleArchivedLabel,
      notificationProjectId,
      { completedArchiveResult -> result = completedArchiveResult },
      null,
      null,
      true,
      knownIdentities,
    )?.join()
    // Stays null if the callback was never invoked.
    return result
  }

  internal suspend fun runOptimisticArchiveBatch(
    batch: OptimisticArchiveBatch,
    block: suspend () -> Unit,
  ) {
    try {
      block()
    } finally {
      // The batch is closed even when the caller has been cancelled.
      withContext(NonCancellable) {
        closeArchiveBatch(batch)
      }
    }
  }

  internal suspend fun archiveAcceptedBatch(
    optimisticBatch: OptimisticArchiveBatch,
    normalizedTargets: List<ArchiveThreadTarget>,
    condition: AgentThreadArchiveCondition?,
    knownIdentities: Map<ArchiveThreadTarget, ArchiveMutationIdentity>,
  ): ArchiveBatchOutcome {
    // Only an unconditioned batch is prepared eagerly. With a condition, preparation runs inside
    // the background block.
    val preparedBatch = if (condition == null) {
      prepareArchiveTargets(optimisticBatch, normalizedTargets, null, knownIdentities)
    }
    else {
      null
    }
    // When preparation leaves no provider targets, the local outcome is returned and no background
    // task starts.
    if (preparedBatch?.providerTargets?.isEmpty() == true) {
      return preparedBatch.localOutcome
    }

    var outcome: ArchiveBatchOutcome? = null
    val progressProject = resolveArchiveProgressProject(normalizedTargets)
    // Counts provider targets when prepared, else all targets; e.g. 5 normalized, 2 provider gives
    // 2.
    val progressTitle = buildArchiveProgressTitle(
      targetCount = preparedBatch?.providerTargets?.size ?: normalizedTargets.size,
    )
    backgroundTaskRunner.run(
      project = progressProject,
      title = progressTitle,
    ) {
      // When preparing there, providerTargets is asserted non-null.
      outcome = archiveAcceptedBatchBlock(
        service = this,
        optimisticBatch = optimisticBatch,
        normalizedTargets = normalizedTargets,
        knownArchiveIdentities = knownIdentities,
        providerTargets = preparedBatch?.providerTargets
          ?: prepareArchiveTargets(optimisticBatch, normalizedTargets, condition, knownIdentities).providerTargets!!,
      )
    }
    // Throws if the runner returned without running the block.
    return checkNotNull(outcome) {
      "The background archive runner did not run the archive block"
    }
  }

  fun unarchiveThreads(targets: List<ArchiveThreadTarget>) {
    val normalizedTargets = normalizeArchiveTargets(targets)
    // Nothing is launched for an empty normalized list.
    if (normalizedTargets.isEmpty()) {
      return
    }
    launchDropAction(
      key = buildUnarchiveThreadsActionKey(normalizedTargets),
      duplicateMessage = "Dropped duplicate unarchive threads action for ${normalizedTargets.size} targets",
    ) {
      val outcome = unarchiveTargets(normalizedTargets)
      refreshAfterUnarchive(outcome)
    }
  }

}
