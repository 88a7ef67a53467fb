/*
 * Holds the summary of one structured session, tying an agent session identity to the fields that
 * StructuredLocalSessionSummary requires. Construction fails early if the title is blank.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.identity.AgentSessionIdentity
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadCost

import org.jetbrains.annotations.ApiStatus

/**
 * Search-facing payload for one structured session.
 *
 * A materialized history row must always carry a non-blank [displayTitle] and [updatedAt].
 */
@ApiStatus.Internal
data class StructuredSessionSummary(
  val identity: AgentSessionIdentity,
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
  init {
    // A title made only of spaces makes require throw IllegalArgumentException, so no instance can
    // carry one, including a copy() result. updatedAt is a plain Long and is not checked here.
    require(displayTitle.isNotBlank()) { "A structured session display title must not be blank" }
  }
}
