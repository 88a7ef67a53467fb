package com.intellij.air.shared.prompt

import com.intellij.air.shared.core.AgentSessionActivity
import kotlinx.serialization.Serializable

/**
 * An existing thread that can be offered in the prompt.
 */
@Serializable
internal data class AgentPromptExistingThreadEntry(
  @JvmField val id: String,
  @JvmField val title: String,
  @JvmField val updatedAt: Long,
  @JvmField val activity: AgentSessionActivity = AgentSessionActivity.READY,
  @JvmField val agentSessionId: String? = null,
) {
  /** The [agentSessionId] when it is set and not blank, otherwise the thread [id]. */
  val agentSessionKey: String
    get() = agentSessionId?.takeIf { it.isNotBlank() } ?: id
}
