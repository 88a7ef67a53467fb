/*
 * Immutable summary of a local session that implements StructuredLocalSessionSummary, with agent
 * and launch target allowed to be null; it rejects blank display titles when it is built.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadCost
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class StructuredUnboundSessionSummary(
  override val agentId: AgentId?,
  override val sessionRef: SessionRef,
  override val launchTargetId: AgentLaunchTargetId?,
  override val displayTitle: String,
  override val userTitle: String?,
  override val updatedAt: Long,
  override val providerUpdatedAt: Long? = null,
  override val lastUserPromptAt: Long? = null,
  override val archived: Boolean?,
  override val cost: AgentThreadCost? = null,
) : StructuredLocalSessionSummary {
  /**
   * This check also runs on copy(), so copy(displayTitle = " ") throws IllegalArgumentException,
   * just as the constructor does.
   */
  init {
    require(displayTitle.isNotBlank()) { "A structured session display title must not be blank" }
  }
}
