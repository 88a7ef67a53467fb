/*
 * Shows a warning inline banner for the worktree limit failure, with a link that runs the given
 * settings callback, and lets the user close it.
 */
package com.intellij.air.frontend.worktree

import com.intellij.ui.EditorNotificationPanel
import com.intellij.ui.InlineBanner
import com.intellij.ui.components.ActionLink

internal class AirWorktreeLimitBanner(
  onOpenSettings: () -> Unit,
) : InlineBanner(
  AirWorktreeBundle.message("worktree.creation.failure.limit.banner.title"),
  EditorNotificationPanel.Status.Warning,
) {
  init {
    centerPanel.add(ActionLink(AirWorktreeBundle.message("worktree.creation.failure.limit.banner.action")) { onOpenSettings() })
    showCloseButton(true)
  }
}
