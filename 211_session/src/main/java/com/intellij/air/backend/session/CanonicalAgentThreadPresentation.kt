/*
 * Wraps a thread presentation with the source of its title, the title's update time and the
 * activity evidence behind it.
 */
package com.intellij.air.backend.session

import com.intellij.air.backend.session.api.AgentSessionActivityAuthority
import com.intellij.air.backend.session.api.AgentSessionActivityEvidence
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.isTurnInProgress
import com.intellij.air.shared.threads.model.AgentThreadPresentation

internal data class CanonicalAgentThreadPresentation(
  @JvmField val presentation: AgentThreadPresentation,
  @JvmField val titleAuthority: CanonicalAgentThreadTitleAuthority?,
  @JvmField val titleUpdatedAt: Long?,
  @JvmField val activityEvidence: AgentSessionActivityEvidence,
  @JvmField val statesOccurrence: Boolean = false,
  @JvmField val lastSourceActivity: AgentSessionActivity? = null,
) {
  /**
   * True only for SEMANTIC evidence with a turn in progress; the same activity under any other
   * authority gives false.
   */
  val protectsFromProviderSnapshot: Boolean
    get() = activityEvidence.authority == AgentSessionActivityAuthority.SEMANTIC &&
      presentation.activity.isTurnInProgress()
}
