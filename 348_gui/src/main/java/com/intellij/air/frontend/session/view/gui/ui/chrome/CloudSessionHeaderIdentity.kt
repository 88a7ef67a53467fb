package com.intellij.air.frontend.session.view.gui.ui.chrome

import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.shared.core.icons.AirSharedCoreIcons
import com.intellij.air.thread.view.AgentSessionHeaderContribution
import com.intellij.air.thread.view.AgentSessionHeaderMenuAction
import com.intellij.air.thread.view.AgentSessionHeaderWorkspace
import com.intellij.openapi.util.text.StringUtil

import javax.swing.Icon

// Cloud-session header identity, turned into the header contribution shown for a cloud session.
data class CloudSessionHeaderIdentity(
  // Agent or environment title; null when there is no usable title.
  val name: String?,
  // Origin glyph for the name: server for managed environments, workspace icon for agents.
  val icon: Icon?,
  // Remote branch, appended to the name as a "/branch" suffix.
  val remoteBranch: String?,
  // State-results branch, rendered as the in-flow workspace segment.
  val resultsBranch: String?,
) {
  // The short title truncates only the name and then appends the branch suffix; the full title keeps the whole name.
  fun toHeaderContribution(): AgentSessionHeaderContribution {
    // A blank remote branch adds no suffix, so both titles are then just the name.
    val branchSuffix = remoteBranch?.takeIf { it.isNotBlank() }?.let { "/$it" }.orEmpty()
    // Suffix length 0 keeps the head of the name; a 25-character name is cut to 20 characters
    // ending in an ellipsis before "/branch" is appended, so the branch is never cut.
    val shortName = name?.let { StringUtil.shortenTextWithEllipsis(it, NAME_MAX_LENGTH, 0) + branchSuffix }
    val fullName = name?.let { it + branchSuffix }
    return AgentSessionHeaderContribution(
      shortName = shortName,
      fullName = fullName,
      workspace = resultsBranch?.let { AgentSessionHeaderWorkspace(name = it, tooltip = it, icon = AirSharedCoreIcons.Cloud, openActionText = it) },
      actions = listOfNotNull(resultsBranch, remoteBranch).map {
        AgentSessionHeaderMenuAction(
          text = ThreadGuiInterfaceBundle.message("chat.header.copy.branch", it),
          action = { copyBranch(it) },
        )
      },
      icon = icon,
    )
  }

  private companion object {
    // Truncation budget for the agent/environment name in the short title.
    const val NAME_MAX_LENGTH: Int = 20
  }
}
