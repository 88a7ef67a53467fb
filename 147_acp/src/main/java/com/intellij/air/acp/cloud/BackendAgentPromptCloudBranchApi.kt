/*
 * Serves cloud-branch prompt requests on the backend. Both calls resolve a live project and a
 * working directory through checkout. They then read or change the selection in that project's
 * AirCloudBranchSelectionService and convert it with asState. If the project is missing or
 * disposed, or no directory resolves, they return a default AgentPromptCloudBranchState instead.
 */
package com.intellij.air.acp.cloud

import com.intellij.air.backend.session.launch.resolveAgentProjectDirectory
import com.intellij.air.shared.prompt.AgentPromptCloudBranchApi
import com.intellij.air.shared.prompt.AgentPromptCloudBranchRequest
import com.intellij.air.shared.prompt.AgentPromptCloudBranchSelectionRequest
import com.intellij.air.shared.prompt.AgentPromptCloudBranchState
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.platform.project.findProjectOrNull
import java.nio.file.Path

internal class BackendAgentPromptCloudBranchApi : AgentPromptCloudBranchApi {
  override suspend fun branchState(request: AgentPromptCloudBranchRequest): AgentPromptCloudBranchState {
    val (project, workingDir) = checkout(request.projectId.findProjectOrNull(), request.workingProjectPath) ?: return AgentPromptCloudBranchState()
    val service = project.service<AirCloudBranchSelectionService>()
    return service.selection(workingDir).asState()
  }

  override suspend fun selectBranch(request: AgentPromptCloudBranchSelectionRequest): AgentPromptCloudBranchState {
    val (project, workingDir) = checkout(request.projectId.findProjectOrNull(), request.workingProjectPath) ?: return AgentPromptCloudBranchState()
    val service = project.service<AirCloudBranchSelectionService>()
    // The selection is changed only for this working directory; the result reflects what the
    // service returns after selecting.
    return service.select(workingDir, request.branchId).asState()
  }

  /**
   * A non-blank workingProjectPath wins; a null or blank one falls back to basePath. For example,
   * "  " uses basePath. A null from resolveAgentProjectDirectory makes the whole result null.
   */
  private fun checkout(project: Project?, workingProjectPath: String?): Pair<Project, Path>? {
    val alive = project?.takeIf { !it.isDisposed } ?: return null
    val path = workingProjectPath?.takeIf { it.isNotBlank() } ?: alive.basePath ?: return null
    val workingDir = resolveAgentProjectDirectory(path)?.let(Path::of) ?: return null
    return alive to workingDir
  }
}
