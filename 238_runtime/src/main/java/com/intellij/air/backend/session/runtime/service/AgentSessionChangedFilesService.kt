/*
 * Declares the project-level contract for tracking files changed by agent sessions and serving
 * their diffs and review reports. Observers read the latest state from snapshotFlow, while start
 * and requestRecompute drive the work that updates it. The suspend calls load or refresh diff data
 * for a tree path, optionally narrowed to one session key. getInstance always resolves to the
 * single registered implementation class.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.runtime.changedfiles.AgentSessionChangedFilesServiceImpl
import com.intellij.air.shared.threads.model.AgentChangedFilesReport
import com.intellij.air.shared.threads.model.AgentChangedFilesReportScope
import com.intellij.air.shared.threads.model.AgentSessionChangedFileDiffRow
import com.intellij.air.shared.threads.model.AgentSessionDiffScope
import com.intellij.openapi.project.Project
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentSessionChangedFilesService {
  /**
   * A StateFlow always holds a current snapshot, so collectors receive a value at once without
   * waiting for the first recompute.
   */
  val snapshotFlow: StateFlow<AgentSessionsChangedFilesSnapshot>

  fun start()

  fun requestRecompute()

  suspend fun prepareReviewReport(scope: AgentChangedFilesReportScope): AgentChangedFilesReport?

  suspend fun loadSessionDiffManifest(
    treePath: String,
    sessionKey: AgentSessionChangedFilesKey?,
    scope: AgentSessionDiffScope,
    preferredFilePath: String?,
  ): AgentSessionDiffManifestResult?

  suspend fun refreshSessionDiffManifest(sessionKey: AgentSessionChangedFilesKey): AgentSessionDiffManifestResult?

  suspend fun loadSessionDiffItem(
    treePath: String,
    sessionKey: AgentSessionChangedFilesKey?,
    expectedGeneration: Long,
    filePath: String,
    scope: AgentSessionDiffScope,
  ): AgentSessionDiffItemData?

  suspend fun scopeHolding(
    treePath: String,
    sessionKey: AgentSessionChangedFilesKey?,
    filePath: String,
  ): AgentSessionDiffScope?

  suspend fun showChangedFileDiff(
    project: Project,
    row: AgentSessionChangedFileDiffRow,
    sessionKey: AgentSessionChangedFilesKey?,
    filePath: String,
    requestId: Long = 0L,
    requireTextChanges: Boolean = false,
  ): Boolean?

  companion object {
    // Looks the service up by its implementation class, not by this interface, and throws
    // IllegalStateException if the project has no such service.
    @JvmStatic
    fun getInstance(project: Project): AgentSessionChangedFilesService =
      checkNotNull(project.getService(AgentSessionChangedFilesServiceImpl::class.java))
  }
}
