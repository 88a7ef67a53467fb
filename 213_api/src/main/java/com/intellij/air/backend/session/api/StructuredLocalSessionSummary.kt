/*
 * Declares the read-only fields common to structured local session summaries. Because it is
 * sealed, its implementations must sit in this module and package.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.thread.AgentThreadCost
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
sealed interface StructuredLocalSessionSummary {
  val agentId: String?
  val sessionRef: SessionRef
  val launchTargetId: String?
  val displayTitle: String
  val userTitle: String?
  val updatedAt: Long
  val providerUpdatedAt: Long?
  val lastUserPromptAt: Long?
  val archived: Boolean?
  val cost: AgentThreadCost?
}
