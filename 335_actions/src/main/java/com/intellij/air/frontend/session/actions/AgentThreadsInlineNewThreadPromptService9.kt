/*
 * Starts a chained session over RPC by handing the project, workspace, identity, entry point,
 * launch request and chain to createChainedSessionViaRpc.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.frontend.launch.AgentNewSessionChain
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.prompt.AgentPromptLaunchRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.project.Project

/**
 * Returns the helper's launch result unchanged, with no validation or error handling here, so any
 * failure comes from the RPC helper.
 */
internal suspend fun AgentThreadsInlineNewThreadPromptService9(
  project: Project,
  workspaceId: SessionWorkspaceId,
  identity: String,
  sourceEntryPoint: AgentEntryPoint,
  request: AgentPromptLaunchRequest,
  chain: AgentNewSessionChain,
): AgentPromptLaunchResult = createChainedSessionViaRpc(project, workspaceId, identity, sourceEntryPoint, request, chain)
