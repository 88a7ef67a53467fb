/*
 * Builds prompt command-completion entries for an agent, returning an empty snapshot when the
 * interaction surface does not launch through the command line or no launch support exists for the
 * agent id. Otherwise the support collects entries from the request's project paths plus the
 * managed view roots, and each entry is converted to the shared form.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSkillPresentationProvider
import com.intellij.air.backend.session.launch.AgentPromptLaunchSupports
import com.intellij.air.shared.core.thread.launchesThroughCommandLine
import com.intellij.air.shared.prompt.AgentPromptCommandCompletionRequest
import com.intellij.air.shared.prompt.AgentPromptCommandCompletionSnapshot

class AgentPromptCommandCompletionBackend {
  suspend fun commandCompletionEntries(
    request: AgentPromptCommandCompletionRequest,
  ): AgentPromptCommandCompletionSnapshot {
    if (!request.interactionSurfaceId.launchesThroughCommandLine) {
      return AgentPromptCommandCompletionSnapshot(emptyList())
    }
    val support = AgentPromptLaunchSupports.find(request.agentId) ?: return AgentPromptCommandCompletionSnapshot(emptyList())
    val entries = support.collectPromptCommandCompletionEntries(
      request.projectPaths + AgentSkillPresentationProvider.managedViewRootsOf(),
    ).map { entry -> entry.toSharedEntry() }
    return AgentPromptCommandCompletionSnapshot(entries)
  }
}
