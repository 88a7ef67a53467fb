/*
 * Answers a prompt command completion request by asking the launch support found for the agent for
 * entries under the request's project paths, each converted to its shared form.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.launch.AgentPromptLaunchSupports
import com.intellij.air.shared.prompt.AgentPromptCommandCompletionRequest
import com.intellij.air.shared.prompt.AgentPromptCommandCompletionSnapshot

internal class AgentPromptCommandCompletionBackend {
  fun commandCompletionEntries(request: AgentPromptCommandCompletionRequest): AgentPromptCommandCompletionSnapshot {
    // An unknown agent id gives a snapshot with an empty entry list.
    val entries = AgentPromptLaunchSupports.find(request.agentId)
      ?.collectPromptCommandCompletionEntries(request.projectPaths)
      .orEmpty()
      .map { it.toSharedEntry() }
    return AgentPromptCommandCompletionSnapshot(entries = entries)
  }
}
