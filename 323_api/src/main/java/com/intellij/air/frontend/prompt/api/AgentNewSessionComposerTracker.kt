/*
 * Declares an application-level service that follows new-session composers. A caller registers
 * each composer with track, passing a scope, project, launch profile flow and folder-choice flow,
 * and receives a key. It then reports focus and visibility through that key. The combined results
 * come out as a state flow of composer values and a flow of the latest folder.
 */
package com.intellij.air.frontend.prompt.api

import com.intellij.air.shared.prompt.AgentPromptComposerChoice
import com.intellij.air.shared.prompt.AgentPromptComposerFolder
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentNewSessionComposerTracker {
  val values: StateFlow<AgentNewSessionComposerValues>
  val latestFolder: Flow<AgentPromptComposerFolder>

  fun track(
    scope: CoroutineScope,
    project: Project,
    profile: StateFlow<AgentPromptLaunchProfile>,
    folder: Flow<AgentPromptComposerChoice>,
  ): AgentNewSessionComposerKey

  fun focused(key: AgentNewSessionComposerKey)

  fun shown(key: AgentNewSessionComposerKey, showing: Boolean)

  companion object {
    // Resolved through the platform's application-level service lookup, so every caller gets the
    // same instance.
    fun getInstance(): AgentNewSessionComposerTracker = service()
  }
}
