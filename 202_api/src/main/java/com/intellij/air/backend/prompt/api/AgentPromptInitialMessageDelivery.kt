/*
 * Picks the spec to launch from an outcome, replacing only the planned spec's writer fact for
 * Planned.
 */
package com.intellij.air.backend.prompt.api

import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec

public fun AgentHostLaunchOutcome?.launchSpecOrNull(planned: AgentThreadLaunchSpec): AgentThreadLaunchSpec? {
  @Suppress("DEPRECATION")
  return when (this) {
    is AgentHostLaunchOutcome.Client -> launchSpec
    is AgentHostLaunchOutcome.Planned -> planned.copy(writerFact = writerFact)
    // With no outcome at all, the planned spec is used unchanged.
    null -> planned
    AgentHostLaunchOutcome.Unresolved -> null
  }
}
