/*
 * Exposes the worktree prompt settings parts, either observed as a flow or built on demand.
 */
package com.intellij.air.frontend.worktree

import kotlinx.coroutines.flow.StateFlow

interface AirWorktreePromptSettingsManager {
  val parts: StateFlow<AirWorktreePromptSettingsParts?>

  fun ensureParts(): AirWorktreePromptSettingsParts
}
