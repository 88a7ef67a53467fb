package com.intellij.air.shared.session.toolwindow

import com.intellij.air.shared.core.WorkspaceProjectOpenMode
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.platform.project.ProjectId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Request to open the project of an agent workspace.
 */
@Serializable
@ApiStatus.Internal
data class AgentWorkspaceProjectOpenRequest(
  val hostProjectId: ProjectId,
  val workspaceId: SessionWorkspaceId,
  val entryPoint: AgentEntryPoint,
  val openMode: WorkspaceProjectOpenMode = WorkspaceProjectOpenMode.IDE_SETTING,
)
