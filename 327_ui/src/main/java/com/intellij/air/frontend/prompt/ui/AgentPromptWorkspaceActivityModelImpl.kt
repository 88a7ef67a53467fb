/*
 * Exposes whether the prompt's workspace is active as a StateFlow derived from the run-mode launch
 * choices and, when workspace settings exist, their availability.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptWorkspaceActivityModel
import com.intellij.air.frontend.prompt.api.AgentPromptWorkspaceSettingsService
import com.intellij.air.frontend.prompt.composer.selectors.AirPromptRunMode
import com.intellij.air.shared.core.combineState
import com.intellij.air.shared.core.mapState
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

/** Active while the selected run mode is a git worktree; never active without workspace settings. */
@ApiStatus.Internal
internal class AgentPromptWorkspaceActivityModelImpl(
  launch: AgentPromptRunModeLaunchModel,
  workspace: AgentPromptWorkspaceSettingsService?,
) : AgentPromptWorkspaceActivityModel {
  /**
   * Both flows are combined because the selected mode depends on availability; without workspace
   * settings the flow still follows launch.choices but always holds false.
   */
  override val active: StateFlow<Boolean> = workspace?.let { settings ->
    combineState(launch.choices, settings.available) { choices, available ->
      choices.selectedMode(available) == AirPromptRunMode.GIT_WORKTREE
    }
  } ?: mapState(launch.choices) { false }
}
