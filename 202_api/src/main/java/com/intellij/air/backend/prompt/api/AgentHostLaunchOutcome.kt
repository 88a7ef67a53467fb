/*
 * Models how a host launch resolves: a ready client spec with an optional initial-prompt plan, a
 * writer fact for a planned spec, or nothing.
 */
package com.intellij.air.backend.prompt.api

import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.core.thread.AgentWriterFact
import com.intellij.air.shared.prompt.AgentInitialPromptDeliveryPlan

public sealed interface AgentHostLaunchOutcome {
  public data class Client(
    @JvmField val launchSpec: AgentThreadLaunchSpec,
    @JvmField val initialMessageDispatchPlan: AgentInitialPromptDeliveryPlan? = null,
  ) : AgentHostLaunchOutcome

  /**
   * Holds only the writer fact, which is merged into a planned spec rather than replacing it.
   */
  public data class Planned(@JvmField val writerFact: AgentWriterFact) : AgentHostLaunchOutcome

  public data object Unresolved : AgentHostLaunchOutcome
}
