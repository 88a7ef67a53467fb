/*
 * Builds the worktree prompt settings parts at most once and publishes them through a state flow
 * that stays null until then. Building happens when the workspace activity first becomes active or
 * when a caller forces it, whichever comes first.
 */
package com.intellij.air.frontend.worktree

import com.intellij.air.frontend.prompt.api.AgentPromptWorkspaceSettingsContext
import com.intellij.air.shared.worktree.AirWorktreeBackendApi
import com.intellij.platform.project.projectId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal class AirWorktreePromptSettingsManagerImpl(
  private val context: AgentPromptWorkspaceSettingsContext,
  private val backend: AirWorktreeBackendApi,
  private val scope: CoroutineScope,
) : AirWorktreePromptSettingsManager {
  private val lock = Any()
  private val built = MutableStateFlow<AirWorktreePromptSettingsParts?>(null)
  override val parts: StateFlow<AirWorktreePromptSettingsParts?> = built.asStateFlow()

  init {
    // Build the parts once the workspace activity first becomes active.
    scope.launch(start = CoroutineStart.UNDISPATCHED) {
      context.activity.active.first { active -> active }
      ensureParts()
    }
  }

  override fun ensureParts(): AirWorktreePromptSettingsParts {
    // This read takes no lock. The check is repeated under the lock so two concurrent callers
    // cannot both build, and the second caller returns the first caller's parts.
    built.value?.let { return it }
    synchronized(lock) {
      built.value?.let { return it }
      val project = context.project
      val initialState = AirWorktreePromptSettingsStateImpl(
        projects = context.projects,
        activity = context.activity,
        capabilitiesService = AgentPromptWorkspaceCapabilitiesServiceImpl(
          project = project,
          backend = backend,
          repositorySetupService = AirWorktreeRepositorySetupServiceImpl(project, backend),
        ),
        branchValidationService = AgentPromptWorkspaceBranchValidationServiceImpl(backend, project.projectId()),
        scope = scope,
      )
      val newParts = AirWorktreePromptSettingsParts(
        AirWorktreePromptSettingsModelImpl(initialState, context.projects),
        scope,
        context.focusableChips,
      )
      // Set before returning so that later unlocked reads and collectors of parts see this same
      // instance.
      built.value = newParts
      return newParts
    }
  }
}
