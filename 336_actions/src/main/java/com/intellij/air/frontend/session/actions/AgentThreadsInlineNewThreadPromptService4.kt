/*
 * A suspend function value that forwards a path and a prompt launch request to
 * launchDeferredNewThreadViaRpc and returns its AgentPromptLaunchResult as is.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.shared.prompt.AgentPromptLaunchRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchResult

internal object AgentThreadsInlineNewThreadPromptService4 : suspend (String, AgentPromptLaunchRequest) -> AgentPromptLaunchResult {
  override suspend fun invoke(path: String, request: AgentPromptLaunchRequest): AgentPromptLaunchResult {
    return launchDeferredNewThreadViaRpc(path, request)
  }
}
