/*
 * Prepares the workspace for a prompt launch by handing the request unchanged to the workspace
 * integration and returning its preparation result.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentLaunchWorkspacePreparation
import com.intellij.air.backend.session.api.AgentSessionWorkspaceIntegration
import com.intellij.air.shared.prompt.AgentPromptLaunchRequest

private suspend fun prepareLaunchWorkspace(request: AgentPromptLaunchRequest): AgentLaunchWorkspacePreparation =
  AgentSessionWorkspaceIntegration.prepareWorkspace(request)
