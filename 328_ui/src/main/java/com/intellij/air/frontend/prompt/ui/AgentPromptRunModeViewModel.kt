/*
 * Turns the run-mode state and a host visibility flag into the selector's presentation, and hands
 * user picks back to that state. The single state flow is rebuilt whenever the selected mode, the
 * alternate workspace presentation, cloud availability or visibility changes, and lists the
 * options in the order local, alternate workspace, cloud.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.composer.selectors.AirPromptRunMode
import com.intellij.air.frontend.prompt.composer.selectors.AirPromptRunModeOption
import com.intellij.air.frontend.prompt.composer.selectors.AirPromptRunModeSelectorState
import com.intellij.air.shared.core.combineState
import com.intellij.air.shared.core.icons.AirSharedCoreIcons
import com.intellij.icons.AllIcons
import kotlinx.coroutines.flow.StateFlow

class AgentPromptRunModeViewModel(
  private val runMode: AgentPromptRunModeState,
  visible: StateFlow<Boolean>,
) {
  val state: StateFlow<AirPromptRunModeSelectorState> =
    combineState(runMode.selectedMode, runMode.workspaceMode, runMode.cloudAvailable, visible) { mode, alternateWorkspace, cloudAvailable, visible ->
      val availableModeLabels = buildList {
        add(AirPromptRunModeOption(
          mode = AirPromptRunMode.LOCAL_WORKSPACE,
          shortLabel = AgentPromptBundle.message("popup.run.mode.local.short"),
          longLabel = AgentPromptBundle.message("popup.run.mode.local"),
          icon = AllIcons.Nodes.Desktop,
          tooltip = AgentPromptBundle.message("popup.run.mode.local.tooltip"),
        ))
        // The worktree option exists only while the host offers its presentation, and its labels,
        // icon, tooltip and actions all come from it; the run-mode state likewise falls back to
        // local when that presentation is withdrawn.
        if (alternateWorkspace != null) add(
          AirPromptRunModeOption(
            mode = AirPromptRunMode.GIT_WORKTREE,
            shortLabel = alternateWorkspace.chipText,
            longLabel = alternateWorkspace.rowText,
            icon = alternateWorkspace.icon,
            tooltip = alternateWorkspace.description,
            actions = alternateWorkspace.rowActions,
          ))
        // Cloud is listed even when no cloud route exists; cloudAvailable only decides whether the
        // selector is shown.
        add(AirPromptRunModeOption(
          mode = AirPromptRunMode.CLOUD,
          shortLabel = AgentPromptBundle.message("popup.run.mode.cloud.short"),
          longLabel = AgentPromptBundle.message("popup.run.mode.cloud"),
          icon = AirSharedCoreIcons.Cloud,
          tooltip = AgentPromptBundle.message("popup.run.mode.cloud.tooltip"),
        ))
      }
      AirPromptRunModeSelectorState(
        modes = availableModeLabels,
        selected = mode,
        localLabel = AgentPromptBundle.message("popup.run.mode.local.short"),
        tooltip = AgentPromptBundle.message("popup.run.mode.tooltip"),
        accessibleName = AgentPromptBundle.message("popup.run.mode.accessible.label"),
        // Useful whenever there IS a second place to run: cloud, or the alternate workspace.
        // It goes away once there is nothing to switch among — only the local workspace remains.
        visible = visible && (alternateWorkspace != null || cloudAvailable),
      )
    }

  /**
   * The pick may be ignored (same mode, worktree unavailable, or no launch profile); otherwise it
   * only becomes pending in runMode until complete is called.
   */
  fun select(mode: AirPromptRunMode) {
    runMode.select(mode)
  }
}
