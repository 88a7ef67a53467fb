/*
 * Forwards each view state emitted by the view model's flow to updateWorktreeSection, along with
 * the section view and the two shared limit refs.
 */
package com.intellij.air.frontend.worktree.settings

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal class CreatePanelStateCollector(
  private val viewModel: AirWorktreeSettingsViewModel,
  private val worktreeSection: WorktreeSettingsSectionView,
  private val worktreeLimitEnabled: Ref.BooleanRef,
  private val worktreeLimit: Ref.IntRef,
) : FlowCollector<AirWorktreeSettingsViewState> {

  /**
   * Runs once per emission, in order, and returns only after updateWorktreeSection returns.
   */
  override suspend fun emit(value: AirWorktreeSettingsViewState) {
    updateWorktreeSection(
      viewModel,
      worktreeSection,
      worktreeLimitEnabled,
      worktreeLimit,
      value,
    )
  }
}
