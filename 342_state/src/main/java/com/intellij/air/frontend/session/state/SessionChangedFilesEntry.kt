/*
 * Groups a session's changed files with evidence flags and optional workspace-wide line counts.
 */
package com.intellij.air.frontend.session.state

import com.intellij.air.shared.threads.model.AgentSessionChangedFileLineCounts
import org.jetbrains.annotations.ApiStatus.Internal

@Internal
data class SessionChangedFilesEntry(
  val files: List<SessionChangedFile>,
  val hasImpreciseToolEvidence: Boolean = false,
  val vcsStateAvailable: Boolean = false,
  val workspaceScanComplete: Boolean? = null,
  val workspaceLineCounts: AgentSessionChangedFileLineCounts? = null,
)
