/*
 * Builds prompt context targets from a content file's top-level session address, either once or as
 * a flow that re-emits whenever the address changes. Both paths copy the project path and session
 * id out of the address and also keep the address itself.
 */
package com.intellij.air.thread.view

import com.intellij.air.frontend.prompt.api.AgentPromptContextTarget
import com.intellij.openapi.project.Project
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun AgentThreadViewContentFile.promptContextTargetOrNull(project: Project): AgentPromptContextTarget? {
  // Without a top-level session address there is no target, so this returns null.
  val address = topLevelSessionAddress ?: return null
  return AgentPromptContextTarget(
    project = project,
    normalizedProjectPath = address.normalizedProjectPath,
    sessionId = address.sessionId,
    sessionAddress = address,
  )
}

@ApiStatus.Internal
fun AgentThreadViewContentFile.promptContextTargets(project: Project): Flow<AgentPromptContextTarget?> {
  return topLevelSessionAddresses.map { address ->
    address?.let {
      AgentPromptContextTarget(
        project = project,
        normalizedProjectPath = it.normalizedProjectPath,
        sessionId = it.sessionId,
        sessionAddress = it,
      )
    }
  }
}
