/*
 * Holds the composer's latest agent values, which may be null, alongside the list of agent rows.
 */
package com.intellij.air.frontend.prompt.api

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentNewSessionComposerValues(
  val latest: AgentNewSessionAgentValues?,
  val agentRows: List<AgentNewSessionAgentValues>,
) {
  companion object {
    /**
     * Empty snapshot with no latest values and no rows.
     */
    @JvmField
    val NONE: AgentNewSessionComposerValues =
      AgentNewSessionComposerValues(
        latest = null,
        agentRows = emptyList(),
      )
  }
}
