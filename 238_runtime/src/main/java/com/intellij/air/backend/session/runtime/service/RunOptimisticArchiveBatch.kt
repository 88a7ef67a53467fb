/*
 * Hands the work of an accepted batch to runOptimisticArchiveBatch as its archiveBatch lambda,
 * which calls runAcceptedArchiveBatch with the same arguments, so runOptimisticArchiveBatch
 * decides when that work runs.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.platform.project.ProjectId

@Suppress("LongParameterList")
internal suspend fun AgentThreadArchiveService.runOptimisticArchive(
  optimisticBatch: OptimisticArchiveBatch?,
  targets: List<ArchiveThreadTarget>,
  condition: AgentThreadArchiveCondition,
  knownIdentities: Map<ArchiveThreadTarget, ArchiveMutationIdentity?>,
  entryPoint: AgentEntryPoint?,
  notificationProjectId: ProjectId?,
  notify: Boolean,
  onComplete: ((AgentThreadArchiveRequestResult) -> Unit)?,
) {
  // The batch must already be prepared: a null optimisticBatch throws IllegalStateException before
  // anything else runs.
  val batch = checkNotNull(optimisticBatch) { "Accepted archive batch was not prepared" }
  // The same batch object goes both to runOptimisticArchiveBatch and into the lambda, so both work
  // on one batch, which the lambda completes.
  runOptimisticArchiveBatch(
    optimisticBatch = batch,
    archiveBatch = {
      runAcceptedArchiveBatch(
        entryPoint = entryPoint,
        batch = batch,
        targets = targets,
        condition = condition,
        knownIdentities = knownIdentities,
        notificationProjectId = notificationProjectId,
        notify = notify,
        onComplete = onComplete,
      )
    },
  )
}
