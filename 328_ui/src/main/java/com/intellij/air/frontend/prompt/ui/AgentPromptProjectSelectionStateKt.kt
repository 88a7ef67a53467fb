/*
 * Maps a project path candidate to the prompt's path context, normalizing its directory with
 * normalizeAirPath and keeping its workspace id and display name.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptProjectPathContext
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.prompt.AgentPromptProjectPathCandidate

private fun AgentPromptProjectPathCandidate.toProjectPathContext(): AgentPromptProjectPathContext {
  return AgentPromptProjectPathContext(
    workspaceId = workspaceId,
    projectPath = projectDirectory.normalizeAirPath(),
    displayName = displayName,
  )
}
