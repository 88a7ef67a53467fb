/*
 * An immutable value holding whether the application is active, plus three session address sets.
 * The automation and focused sets default to empty.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.core.AgentSessionAddress

data class AgentThreadsNotificationRoutingSnapshot(
  @JvmField val isApplicationActive: Boolean,
  @JvmField val openTopLevelSessionAddresses: Set<AgentSessionAddress>,
  @JvmField val automationAgentSessionAddresses: Set<AgentSessionAddress> = emptySet(),
  @JvmField val focusedSessionAddresses: Set<AgentSessionAddress> = emptySet(),
)
