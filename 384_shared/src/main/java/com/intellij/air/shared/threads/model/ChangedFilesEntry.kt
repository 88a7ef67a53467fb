/*
 * Holds a serializable list of changed files with evidence flags, optional workspace line counts,
 * and a recorded revision for each read path.
 */
package com.intellij.air.shared.threads.model

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
data class ChangedFilesEntry<out F, out C>(
  val files: List<F>,
  val hasImpreciseToolEvidence: Boolean = false,
  val vcsStateAvailable: Boolean = false,
  val workspaceScanComplete: Boolean? = null,
  val workspaceLineCounts: C? = null,
  val fileReads: Map<String, AgentSessionChangedFileRevision?> = emptyMap(),
) {
  /**
   * The containsKey check is needed because a missing path also yields null, which would otherwise
   * match a null currentRevision and count as read.
   */
  fun isFileRead(path: String, currentRevision: AgentSessionChangedFileRevision?): Boolean =
    fileReads.containsKey(path) && fileReads[path] == currentRevision
}
