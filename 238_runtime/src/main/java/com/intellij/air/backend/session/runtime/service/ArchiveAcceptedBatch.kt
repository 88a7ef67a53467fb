/*
 * Runs one accepted archive batch from start to end: optional telemetry, the archive itself
 * through archiveAcceptedBatch, then finishArchiveBatch with the outcome, then completing the
 * batch, then reporting a request result to the caller.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.runtime.statistics.AgentTelemetry
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.platform.project.ProjectId

@Suppress("LongParameterList")
internal suspend fun AgentThreadArchiveService.runAcceptedArchiveBatch(
  entryPoint: AgentEntryPoint?,
  batch: OptimisticArchiveBatch,
  targets: List<ArchiveThreadTarget>,
  condition: AgentThreadArchiveCondition,
  knownIdentities: Map<ArchiveThreadTarget, ArchiveMutationIdentity?>,
  notificationProjectId: ProjectId?,
  notify: Boolean,
  onComplete: ((AgentThreadArchiveRequestResult) -> Unit)?,
) {
  // Telemetry is skipped when no entry point is given.
  entryPoint?.let { AgentTelemetry.logThreadArchiveRequested(it, singleProviderOrNull(targets)) }
  val outcome = archiveAcceptedBatch(batch, targets, condition, knownIdentities)
  finishArchiveBatch(outcome, entryPoint, notificationProjectId, notify)
  // The batch is completed only after finishArchiveBatch returns, and onComplete runs last, so the
  // callback fires after the batch is completed.
  batch.complete()
  onComplete?.invoke(outcome.toRequestResult())
}
