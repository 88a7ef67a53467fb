package com.intellij.air.frontend.worktree.settings

import kotlin.jvm.internal.Ref

// Keeps the worktree section in sync with the view model state; never completes normally.
internal suspend fun collectWorktreeState(
  viewModel: AirWorktreeSettingsViewModel,
  worktreeSection: WorktreeSettingsSectionView,
  worktreeLimitEnabled: Ref.BooleanRef,
  worktreeLimit: Ref.IntRef,
) {

  // One collector instance serves every emission, so all updates share the same
  // worktreeLimitEnabled and worktreeLimit refs.
  viewModel.state.collect(
    CreatePanelStateCollector(
      viewModel = viewModel,
      worktreeSection = worktreeSection,
      worktreeLimitEnabled = worktreeLimitEnabled,
      worktreeLimit = worktreeLimit,
    )
  )
}
