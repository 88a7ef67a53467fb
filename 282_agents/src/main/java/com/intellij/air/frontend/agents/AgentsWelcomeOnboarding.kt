package com.intellij.air.frontend.agents

import com.intellij.air.frontend.launch.AgentComposerReadiness
import com.intellij.air.shared.core.thread.AgentId

/** Current composer signals, one agent per readiness. */
typealias AgentComposerSignals = Map<AgentComposerReadiness, AgentId>

/**
 * Page-onboarding state: whether the incomplete state was seen, the first snapshot of ready composers,
 * and whether onboarding is complete.
 */
data class AgentsWelcomeOnboarding(
  val incompleteSeen: Boolean = false,
  val readyBefore: AgentComposerSignals? = null,
  val isComplete: Boolean = false,
)
