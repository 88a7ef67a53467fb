/*
 * Carries presentation values for one agent thread, identified by the required path and threadId.
 * Every other field has a default: the nullable ones default to null and evidence defaults to
 * DERIVED.
 */
package com.intellij.air.backend.session

import com.intellij.air.backend.session.api.AgentSessionActivityEvidence
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.threads.model.AgentSessionActivityOccurrence
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentThreadPresentationPatchUpdate(
  @JvmField val path: String,
  @JvmField val threadId: String,
  @JvmField val title: String? = null,
  @JvmField val activity: AgentSessionActivity? = null,
  @JvmField val updatedAt: Long? = null,
  @JvmField val evidence: AgentSessionActivityEvidence = AgentSessionActivityEvidence.DERIVED,
  @JvmField val outlivesIdeExit: Boolean? = null,
  @JvmField val activityOccurrence: AgentSessionActivityOccurrence? = null,
)
