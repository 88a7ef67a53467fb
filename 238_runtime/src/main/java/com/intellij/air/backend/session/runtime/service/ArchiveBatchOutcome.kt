/*
 * Bundles the result of one archive batch: how many targets were requested, which were archived,
 * the undo snapshots, the failures and a refresh delay.
 */
package com.intellij.air.backend.session.runtime.service

import kotlin.jvm.JvmField

private data class ArchiveBatchOutcome(
  @JvmField val requestedCount: Int,
  @JvmField val archivedTargets: List<com.intellij.air.backend.session.runtime.service.ArchiveThreadTarget>,
  @JvmField val singleArchivedLabel: String?,
  @JvmField val undoTargets: List<com.intellij.air.backend.session.runtime.service.ArchiveMutationSnapshot>,
  @JvmField val failedTargets: List<AgentThreadArchiveFailure>,
  @JvmField val refreshDelayMs: Long,
)
