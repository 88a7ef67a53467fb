/*
 * A closed set of three ways a one-shot prompt picks its model: listed families plus an effort
 * policy, a generation-preferences profile, or the agent default plus an effort policy.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.prompt.AgentModelFamily
import com.intellij.air.shared.prompt.AgentPromptFastModeSelection
import com.intellij.air.shared.prompt.AgentPromptGenerationPreferences
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
sealed interface AgentOneShotModelChoice {
  data class Families(
    val families: List<AgentModelFamily>,
    val effortPolicy: AgentOneShotEffortPolicy,
  ) : AgentOneShotModelChoice

  /**
   * The only variant without an effort policy; fastMode may be null.
   */
  data class Profile(
    val generationPreferences: AgentPromptGenerationPreferences,
    val fastMode: AgentPromptFastModeSelection?,
  ) : AgentOneShotModelChoice

  data class AgentDefault(
    val effortPolicy: AgentOneShotEffortPolicy,
  ) : AgentOneShotModelChoice
}
