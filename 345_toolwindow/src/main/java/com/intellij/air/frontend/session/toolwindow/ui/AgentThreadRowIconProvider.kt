/*
 * Chooses the icon for an agent thread row from its activity, archived, waiting-on-predecessors
 * and automation flags. Every public icon overload ends in the activity mapping, which returns a
 * fixed status icon or lazily builds the agent icon for ready and draft threads. Composite results
 * are two-slot row icons, with the status or automation marker placed before the base icon.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.icons.AirFrontendSessionToolwindowIcons
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.ui.RowIcon
import javax.swing.Icon
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AgentThreadRowIconProvider(
  private val providerIconProvider: ((AgentId) -> Icon?)? = null,
  private val presentationIconProvider: (launchTargetId: AgentLaunchTargetId?, agentId: AgentId) -> Icon? = { launchTargetId, agentId ->
    resolveAgentThreadIcon(launchTargetId, agentId)
  },
) {
  // Created once per provider and reused for every processing row and by progressAndRowIcon.
  private val typingIcon: Icon = createThreadStatusTypingIcon()

  fun icon(agentId: AgentId, launchTargetId: AgentLaunchTargetId?, activity: AgentSessionActivity): Icon =
    icon(activity = activity, readyIcon = agentIcon(agentId = agentId, launchTargetId = launchTargetId))

  fun icon(
    agentId: AgentId,
    launchTargetId: AgentLaunchTargetId?,
    activity: AgentSessionActivity,
    waitingOnPredecessors: Boolean,
    cascadeDepth: Int?,
    automation: Boolean = false,
  ): Icon {
    // Kept as a lambda, so the agent icon lookup runs only when a branch needs it.
    val agentIcon = agentIcon(agentId = agentId, launchTargetId = launchTargetId)
    val icon = if (waitingOnPredecessors) {
      // With a cascade depth, the waiting glyph is passed to ChainDepthIcon together with that
      // depth; otherwise the plain waiting icon is used.
      val statusIcon = if (cascadeDepth != null) ChainDepthIcon(AirFrontendSessionToolwindowIcons.ThreadStatusWaiting, cascadeDepth) else AirFrontendSessionToolwindowIcons.ThreadStatusWaiting
      statusAndAgentIcon(statusIcon, agentIcon())
    } else {
      icon(activity = activity, readyIcon = agentIcon)
    }
    // Automation wraps whichever icon was chosen, including the waiting composite, so the result
    // can be a row icon nested in another.
    return if (automation) automationIcon(base = icon) else icon
  }

  fun progressAndRowIcon(icon: Icon): Icon = statusAndAgentIcon(typingIcon, icon)

  private fun automationIcon(base: Icon): Icon = RowIcon(2, com.intellij.ui.icons.RowIcon.Alignment.CENTER).apply {
    setIcon(AUTOMATION_ROW_ICON, 0)
    setIcon(base, 1)
  }

  fun icon(
    agentId: AgentId,
    launchTargetId: AgentLaunchTargetId?,
    activity: AgentSessionActivity,
    archived: Boolean,
  ): Icon {
    // Archived threads ignore both the activity and the agent.
    if (archived) return AirFrontendSessionToolwindowIcons.ThreadStatusArchived
    return icon(agentId = agentId, launchTargetId = launchTargetId, activity = activity)
  }

  // As a when expression over the enum, this must cover every activity, so adding a value requires
  // a new branch here.
  internal fun icon(activity: AgentSessionActivity, readyIcon: () -> Icon): Icon {
    return when (activity) {
      AgentSessionActivity.PROCESSING -> typingIcon

      AgentSessionActivity.UNREAD -> AirFrontendSessionToolwindowIcons.ThreadStatusDone

      AgentSessionActivity.REVIEWING,
      AgentSessionActivity.NEEDS_INPUT,
        -> AirFrontendSessionToolwindowIcons.ThreadStatusInputRequired

      AgentSessionActivity.READY,
      AgentSessionActivity.DRAFT,
        -> readyIcon()
    }
  }

  // Tries the presentation provider first, then the optional per-agent callback, then falls back
  // to the READY status icon, so the lambda always yields an icon.
  private fun agentIcon(agentId: AgentId, launchTargetId: AgentLaunchTargetId?): () -> Icon = {
    presentationIconProvider(launchTargetId, agentId)
    ?: providerIconProvider?.invoke(agentId)
    ?: agentThreadStatusIcon(
      launchTargetId = launchTargetId,
      agentId = agentId,
      activity = AgentSessionActivity.READY,
    )
  }

  // Slot 0 holds the status icon and slot 1 the agent icon, with center alignment.
  private fun statusAndAgentIcon(statusIcon: Icon, agentIcon: Icon): Icon =
    RowIcon(2, com.intellij.ui.icons.RowIcon.Alignment.CENTER).apply {
      setIcon(statusIcon, 0)
      setIcon(agentIcon, 1)
    }
}
