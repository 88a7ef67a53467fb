/*
 * Forwards cloud branch queries and selections to a shared API, tagging each with the project's id
 * and the optional working path; both methods return whatever state the API gives back, including
 * null.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.prompt.AgentPromptCloudBranchApi
import com.intellij.air.shared.prompt.AgentPromptCloudBranchRequest
import com.intellij.air.shared.prompt.AgentPromptCloudBranchSelectionRequest
import com.intellij.air.shared.prompt.AgentPromptCloudBranchState
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectId

internal object AgentPromptBackendCloudBranchClient : AgentPromptCloudBranchClient {
  override suspend fun branchState(
    project: Project,
    workingProjectPath: String?
  ): AgentPromptCloudBranchState? {
    // The working path may be null and is forwarded without change.
    return AgentPromptCloudBranchApi.getInstance().branchState(
      AgentPromptCloudBranchRequest(
        projectId = project.projectId(),
        workingProjectPath = workingProjectPath
      )
    )
  }

  override suspend fun selectBranch(
    project: Project,
    workingProjectPath: String?,
    branchId: String
  ): AgentPromptCloudBranchState? {
    // Sends the same fields as the state query plus the branch id, and returns the resulting
    // state.
    return AgentPromptCloudBranchApi.getInstance().selectBranch(
      AgentPromptCloudBranchSelectionRequest(
        projectId = project.projectId(),
        workingProjectPath = workingProjectPath,
        branchId = branchId
      )
    )
  }
}
