/*
 * Implements the diff loader by forwarding each call to the frontend RPC service, with this
 * project added as the first argument. Suspend methods return a single result. Flow methods stream
 * line counts, repository change signals and ignored paths for a tree path. Nothing is cached
 * here; the only state is the project and the service reference.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.toolwindow.AgentSessionDiffChangeSizeDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffHistoryRequestDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffHistoryResultDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffIgnoredPathDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemLoadRequestDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemLoadResultDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffLoadRequestDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffManifestResultDto
import com.intellij.air.shared.threads.model.AgentSessionChangedFileLineCounts
import com.intellij.air.shared.threads.model.AgentSessionDiffScope
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.flow.Flow

internal class AgentSessionDiffRpcLoader(
  private val project: Project,
) : AgentSessionDiffLoader {
  override suspend fun loadManifest(request: AgentSessionDiffLoadRequestDto): AgentSessionDiffManifestResultDto =
    rpc.loadSessionDiffManifest(project, request)

  override suspend fun loadItem(request: AgentSessionDiffItemLoadRequestDto): AgentSessionDiffItemLoadResultDto =
    rpc.loadSessionDiffItem(project, request)

  override suspend fun loadHistory(request: AgentSessionDiffHistoryRequestDto): AgentSessionDiffHistoryResultDto =
    rpc.loadSessionDiffHistory(project, request)

  override suspend fun loadLocalChanges(request: AgentSessionDiffHistoryRequestDto): AgentSessionDiffChangeSizeDto =
    rpc.loadSessionDiffLocalChanges(project, request)

  override fun lineCounts(
    treePath: String,
    scope: AgentSessionDiffScope,
  ): Flow<Map<String, AgentSessionChangedFileLineCounts?>> =
    rpc.sessionDiffLineCounts(project, treePath, scope)

  /**
   * Each Unit emission carries only the fact that something changed.
   */
  override fun repositoryChanges(treePath: String): Flow<Unit> =
    rpc.sessionDiffRepositoryChanges(project, treePath)

  override fun ignoredPaths(treePath: String): Flow<List<AgentSessionDiffIgnoredPathDto>> =
    rpc.ignoredPaths(project, treePath)

  override suspend fun loadIgnoredDirectory(
    treePath: String,
    directoryPath: String,
  ): List<AgentSessionDiffIgnoredPathDto> = rpc.loadIgnoredDirectory(project, treePath, directoryPath)

  /**
   * Looked up once while the object is built; property initializers run during construction, so it
   * is set before any method can be called.
   */
  private val rpc = service<AgentThreadsToolWindowModelRpcFrontendService>()
}
