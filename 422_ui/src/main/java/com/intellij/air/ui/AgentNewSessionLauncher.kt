/*
 * Declares the contract for starting a new agent session in a project directory, with two entry
 * points: a plain launch whose composer state is optional, and a chained launch that takes a
 * required chain.
 */
package com.intellij.air.ui

import com.intellij.air.frontend.launch.AgentNewSessionChain
import com.intellij.air.frontend.launch.AgentNewSessionComposerState
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentNewSessionLauncher {
  /**
   * initialComposerState defaults to null, so callers without prefilled composer content can omit
   * it.
   */
  fun launch(
    sessionWorkspaceId: SessionWorkspaceId,
    projectDirectory: String,
    profile: AgentPromptLaunchProfile,
    project: Project,
    entryPoint: AgentEntryPoint,
    initialComposerState: AgentNewSessionComposerState? = null,
  )

  /**
   * Takes the same workspace, directory, profile, project and entry point as launch, but requires
   * a chain instead of composer state.
   */
  fun launchChainedSession(
    sessionWorkspaceId: SessionWorkspaceId,
    projectDirectory: String,
    profile: AgentPromptLaunchProfile,
    project: Project,
    entryPoint: AgentEntryPoint,
    chain: AgentNewSessionChain,
  )
}
