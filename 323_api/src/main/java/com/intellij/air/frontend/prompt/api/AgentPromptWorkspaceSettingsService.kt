package com.intellij.air.frontend.prompt.api

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

/** Presents and drives provider-supplied workspace settings in the frontend prompt. */
@ApiStatus.Internal
interface AgentPromptWorkspaceSettingsService {
  /**
   * Whether workspace settings are currently available in the prompt.
   */
  val available: StateFlow<Boolean>

  val requestService: AgentPromptWorkspaceRequestService

  /**
   * Suspends until it is known whether a workspace mode is offered for [projectPath]; returns
   * whether it is.
   */
  suspend fun awaitModeOffered(projectPath: String): Boolean

  /** Workspace-settings contributions for [context]. */
  fun contributions(context: AgentPromptWorkspaceSettingsContext): StateFlow<AgentPromptWorkspaceSettingsContribution>

  /**
   * Launch service for [project], driving the shared [selection].
   */
  fun launchService(
    project: Project,
    host: AgentPromptWorkspaceLaunchPresentationHost?,
    selection: AgentPromptWorkspaceSelectionService,
  ): AgentPromptWorkspaceLaunchService

  /**
   * Implementations are registered under this extension point and found through it.
   */
  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<AgentPromptWorkspaceSettingsService> =
      ExtensionPointName("com.intellij.air.promptWorkspaceSettingsContributor")
  }
}
