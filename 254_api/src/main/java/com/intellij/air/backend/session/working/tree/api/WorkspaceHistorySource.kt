package com.intellij.air.backend.session.working.tree.api

import com.intellij.air.shared.threads.model.AgentSessionChangedFileRevision
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.openapi.vcs.changes.ContentRevision
import java.nio.file.Path
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import org.jetbrains.annotations.ApiStatus

/**
 * Pluggable VCS-specific source of a workspace's committed-change history.
 *
 * Registered under `com.intellij.air.workspaceHistorySource`.
 */
@ApiStatus.Internal
interface WorkspaceHistorySource {
  /**
   * Recent committed-change history for the workspace rooted at [directory], capped at
   * [limit], or null when it is not available.
   */
  suspend fun history(project: Project, directory: Path, limit: Int): WorkspaceHistory?

  /**
   * Changes committed in the workspace at [directory] since [commitHash], or null when
   * they can't be determined.
   */
  suspend fun committedChangesSince(
    project: Project,
    directory: Path,
    commitHash: String,
  ): WorkspaceChangesSince?

  /**
   * A stream of the workspace's head revisions. The default emits a single `null`.
   */
  fun headRevisions(project: Project, directory: Path): Flow<String?> = flowOf(null)

  /**
   * The commit identity carried by [revision], or null when it is unknown. The default
   * always returns null.
   */
  fun commitOf(revision: ContentRevision): AgentSessionChangedFileRevision? = null

  companion object {
    /**
     * Exposed as a static field so Java callers can reach it without going through the companion.
     */
    @JvmField
    val EP_NAME: ExtensionPointName<WorkspaceHistorySource> =
      ExtensionPointName.create("com.intellij.air.workspaceHistorySource")

    /**
     * Only the first registered extension is used; any later ones are ignored. Returns null when
     * the extension point is not registered or has no extensions, so callers must handle a missing
     * source.
     */
    fun registered(): WorkspaceHistorySource? {
      // extensionsIfPointIsRegistered gives an empty list rather than throwing when the point is
      // not registered.
      return EP_NAME.extensionsIfPointIsRegistered.firstOrNull()
    }
  }
}
