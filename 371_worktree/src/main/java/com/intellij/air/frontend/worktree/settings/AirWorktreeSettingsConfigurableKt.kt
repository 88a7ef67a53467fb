/*
 * Helpers for the worktree settings page: when enabling automatic cleanup needs confirmation, the
 * warning text and how a component shows it, the icon for a worktree row, whether the worktree
 * limit is hit, and turning a managed worktree status into a session id. The icon and session id
 * functions both parse the agent and launch target from the status's session coordinates. The
 * functions share no state.
 */
package com.intellij.air.frontend.worktree.settings

import com.intellij.air.frontend.launch.knownAgentIdIcon
import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.WorktreeWorkspace
import com.intellij.air.frontend.session.state.legacy.toBackendSessionWorkspaceIdOrNull
import com.intellij.air.frontend.session.toolwindow.ui.resolveAgentThreadIcon
import com.intellij.air.frontend.worktree.AirWorktreeBundle
import com.intellij.air.shared.core.icons.AirSharedCoreIcons
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import com.intellij.ide.setToolTipText
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.util.ui.JBUI
import javax.swing.Icon
import javax.swing.JComponent
import org.jetbrains.annotations.Nls

/**
 * True only when cleanup goes from saved off to selected on; if it was already saved on, selecting
 * it again asks nothing.
 */
fun shouldConfirmAutomaticCleanup(savedEnabled: Boolean, selected: Boolean): Boolean =
  !savedEnabled && selected

internal fun automaticCleanupWarning(days: Int): String =
  AirWorktreeBundle.message("worktree.settings.temporary.auto.delete.warning", days)

fun settingsWorktreeIcon(
  worktree: WorktreeWorkspace,
  managedStatus: ManagedWorktreeStatus?,
  resolveAgentIcon: (launchTargetId: AgentLaunchTargetId?, agentId: AgentId) -> Icon? = ::resolveAgentThreadIcon,
): Icon {
  // Prefer the managed session's agent; otherwise fall back to the most recently ordered session.
  val sessionId = managedStatus
    ?.session
    ?.let { coord ->
      val module = AgentId.fromOrNull(coord.agentId) ?: return@let null
      // The launch target may stay null here; only an agent id that fails to parse falls through
      // to the latest session.
      module to AgentLaunchTargetId.fromOrNull(coord.launchTargetId)
    }
    ?: worktree.sessions
      .maxByOrNull { it.displayOrderAtMs }
      ?.id
      ?.let { sid -> sid.agentId to sid.launchTargetId }
    ?: return AirSharedCoreIcons.Expui.Worktree

  val (agent, launchTargetId) = sessionId
  // Fallback order is the resolver, then a known icon for the raw agent id, then the generic agent
  // icon.
  return resolveAgentIcon(launchTargetId, agent)
         ?: knownAgentIdIcon(agent.value)
         ?: AirSharedCoreIcons.Agent
}

internal fun JComponent.applyCleanupWarning(@Nls warningText: String) {
  foreground = JBUI.CurrentTheme.Label.warningForeground()
  setToolTipText(HtmlChunk.text(warningText))
  accessibleContext.accessibleDescription = warningText
}

/**
 * The limit is inclusive: 5 worktrees with a limit of 5 counts as reached, and a disabled limit
 * never does.
 */
fun isWorktreeLimitReached(
  worktreeCount: Int,
  limitEnabled: Boolean,
  limit: Int,
): Boolean =
  limitEnabled && worktreeCount >= limit

/**
 * Returns null unless the agent, launch target and project path all parse.
 */
fun ManagedWorktreeStatus.toSessionId(): SessionId? {
  val coord = session ?: return null
  val agent = AgentId.fromOrNull(coord.agentId) ?: return null
  val lt = AgentLaunchTargetId.fromOrNull(coord.launchTargetId) ?: return null
  val swid = coord.projectPath.toBackendSessionWorkspaceIdOrNull() ?: return null
  return SessionId(swid, agent, lt, coord.threadId)
}
