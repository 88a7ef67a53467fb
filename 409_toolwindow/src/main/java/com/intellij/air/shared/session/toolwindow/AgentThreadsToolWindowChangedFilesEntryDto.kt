package com.intellij.air.shared.session.toolwindow

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Changed files summary entry.
 */
@Serializable
@ApiStatus.Internal
data class AgentThreadsToolWindowChangedFilesEntryDto(
  val files: List<AgentThreadsToolWindowChangedFileDto>,
  val hasImpreciseToolEvidence: Boolean = false,
  val vcsStateAvailable: Boolean = false,
  val workspaceScanComplete: Boolean? = null,
  val workspaceLineCounts: AgentThreadsToolWindowChangedFileLineCountsDto? = null,
)
