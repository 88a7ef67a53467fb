/*
 * Holds optional line counts for a changed file plus status fields whose defaults mean a current
 * snapshot, not retryable, and no recorded revision.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.threads.model.AgentSessionChangedFileLineCounts
import com.intellij.air.shared.threads.model.AgentSessionChangedFileRevision

internal data class WorkingTreeLineCountResult(
  val counts: AgentSessionChangedFileLineCounts?,
  val snapshotCurrent: Boolean = true,
  val retryable: Boolean = false,
  val currentRevision: AgentSessionChangedFileRevision? = null,
)
