package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.threads.model.AgentSessionChangedFile
import com.intellij.air.shared.threads.model.AgentSessionChangedFileLineCounts
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Every field except files has a default, so kotlinx.serialization decodes payloads that omit
 * them; with default settings, fields equal to their defaults are left out when encoding.
 */
@ApiStatus.Internal
@Serializable
data class AgentSessionChangedFilesEntry(
  val files: List<AgentSessionChangedFile>,
  val hasImpreciseToolEvidence: Boolean = false,
  /**
   * Whether VCS status data is available for the changed files; `false` by default.
   */
  val vcsStateAvailable: Boolean = false,
  /**
   * Tri-state outcome of the workspace scan; `null` by default.
   */
  val workspaceScanComplete: Boolean? = null,
  /**
   * Line totals from the workspace scan, or `null` if there are none.
   */
  val workspaceLineCounts: AgentSessionChangedFileLineCounts? = null,
)
