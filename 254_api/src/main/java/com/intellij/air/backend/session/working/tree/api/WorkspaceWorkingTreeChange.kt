package com.intellij.air.backend.session.working.tree.api

import com.intellij.air.shared.session.AgentSessionFileChangeKind
import com.intellij.air.shared.threads.model.AgentSessionChangedFileLineCounts
import com.intellij.air.shared.threads.model.AgentSessionChangedFileRevision
import com.intellij.openapi.vcs.changes.Change
import org.jetbrains.annotations.ApiStatus

/**
 * Provider handle for a changed file. Large payloads are fetched only when a consumer
 * asks for them.
 */
@ApiStatus.Internal
data class WorkspaceWorkingTreeChange(
  @JvmField val fileId: WorkspaceFileId,
  @JvmField val kind: AgentSessionFileChangeKind,
  @JvmField val rootId: WorkingTreeRootIdentity?,
  @JvmField val diffChange: Change,
  @JvmField val previousPath: String? = null,
  @JvmField val revisionTextsProvider: () -> WorkspaceWorkingTreeRevisionTexts,
  @JvmField val lineCountsProvider: () -> AgentSessionChangedFileLineCounts? = { null },
  @JvmField val currentRevisionProvider: () -> AgentSessionChangedFileRevision? = { null },
) {
  // Invokes the provider on every call with no caching, so each call repeats the load; keep the
  // result if it is needed more than once.
  fun loadRevisionTexts(): WorkspaceWorkingTreeRevisionTexts = revisionTextsProvider()

  // Null unless a provider was supplied, because the default provider returns null.
  fun loadLineCounts(): AgentSessionChangedFileLineCounts? = lineCountsProvider()

  /**
   * Revision identity of the current workspace revision for this change, or null when
   * it is not known.
   */
  fun loadCurrentRevision(): AgentSessionChangedFileRevision? = currentRevisionProvider()
}
