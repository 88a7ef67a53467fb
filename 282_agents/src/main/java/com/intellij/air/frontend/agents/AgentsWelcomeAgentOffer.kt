package com.intellij.air.frontend.agents

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import org.jetbrains.annotations.Nls
import javax.swing.Icon

/**
 * An agent the Welcome page can offer as a card, together with the launch target the card starts a session on.
 */
data class AgentsWelcomeAgentOffer(
  val agentId: AgentId,
  val targetId: AgentLaunchTargetId,
  val displayName: @Nls String,
  val icon: Icon,
)
