/*
 * Builds the workspace entry and the tinted worktree icon for a worktree session header.
 */
package com.intellij.air.frontend.worktree.ui.header

import com.intellij.air.frontend.worktree.AirWorktreeBundle
import com.intellij.air.shared.core.icons.AirSharedCoreIcons
import com.intellij.air.thread.view.AgentSessionHeaderWorkspace
import com.intellij.util.IconUtil
import com.intellij.util.ui.UIUtil
import javax.swing.Icon

fun worktreeSessionHeaderWorkspace(
  branch: String?,
  icon: Icon,
  copyBranchName: String? = null,
  navigateToProject: (() -> Unit)? = null,
): AgentSessionHeaderWorkspace {
  val detached = AirWorktreeBundle.message("session.header.detached")
  // A null branch shows the localized detached label, and the same text is passed as both text
  // arguments.
  val fullText = branch ?: detached
  return AgentSessionHeaderWorkspace(fullText, fullText, icon, copyBranchName, navigateToProject)
}

/**
 * Recolors the worktree icon with the context-help foreground color, without keeping its
 * brightness.
 */
internal fun worktreeSessionHeaderIcon(): Icon =
  IconUtil.colorize(AirSharedCoreIcons.Expui.Worktree, UIUtil.getContextHelpForeground(), keepBrightness = false)
