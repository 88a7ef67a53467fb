package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.prompt.AgentPromptCloudBranchState
import com.intellij.openapi.project.Project

/**
 * Client contract for reading and selecting the prompt's cloud branch.
 */
internal interface AgentPromptCloudBranchClient {
  /**
   * Both operations take the project and an optional working path, and return the full branch
   * state.
   */
  suspend fun branchState(project: Project, workingProjectPath: String?): AgentPromptCloudBranchState
  suspend fun selectBranch(
    project: Project,
    workingProjectPath: String?,
    branchId: String,
  ): AgentPromptCloudBranchState
}
