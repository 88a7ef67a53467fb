/*
 * Picks an optional banner for a read-only session and builds the agent-not-found text, naming the
 * agent from its launch target if one is set, or else from its agent id.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.session.preferences.ThreadGuiSessionMetadata
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.acpAgentIdFromLaunchTargetId
import com.intellij.air.shared.session.view.gui.ThreadGuiInputReadOnlyReason

private fun ThreadGuiSessionMetadata.unavailableAgentBanner(): UnavailableAgentBanner? = when (readOnlyReason) {
  ThreadGuiInputReadOnlyReason.AGENT_DISABLED -> UnavailableAgentBanner.Disabled
  ThreadGuiInputReadOnlyReason.AGENT_NOT_FOUND -> UnavailableAgentBanner.NotFound(agentNotFoundMessage())
  else -> null
}

internal fun ThreadGuiSessionMetadata.agentNotFoundMessage(): String {
  val acpAgentId = launchTargetId?.let(AgentLaunchTargetId::fromOrNull)?.acpAgentIdFromLaunchTargetId()
  // The launch-target id wins over agentId, and an "acp." prefix is dropped, so "acp.x" shows as
  // "x"; with neither id, the message gets an empty name.
  val name = acpAgentId?.removePrefix("acp.") ?: agentId ?: ""
  return ThreadGuiBundle.message("thread.gui.agent.not.found", name)
}
