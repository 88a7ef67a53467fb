/*
 * Bundles one settings model with the branch selector and branch editor view models built over it,
 * which share the given coroutine scope.
 */
package com.intellij.air.frontend.worktree

import kotlinx.coroutines.CoroutineScope

class AirWorktreePromptSettingsParts(
  val settings: AirWorktreePromptSettingsModel,
  scope: CoroutineScope,
  focusableChips: Boolean,
) {
  val branchSelector: AirWorktreeBranchSelectorViewModel = AirWorktreeBranchSelectorViewModelImpl(settings, scope, focusableChips)
  val branchEditor: AirWorktreeBranchEditorViewModel = AirWorktreeBranchEditorViewModelImpl(settings, scope)
}
