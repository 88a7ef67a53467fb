/*
 * Pairs a plan step's text with its outline status; neither may be null.
 */
package com.intellij.air.backend.codex.threads.backend.rollout

import com.intellij.air.shared.session.AgentThreadOutlineItemStatus

internal data class ParsedRolloutPlanStep(
  @JvmField val text: String,
  @JvmField val status: AgentThreadOutlineItemStatus,
)
