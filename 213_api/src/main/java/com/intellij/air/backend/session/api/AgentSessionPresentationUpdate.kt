/*
 * Carries a partial change to how a session is presented. Each nullable field defaults to null,
 * and evidence defaults to DERIVED unless the caller supplies another value.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.threads.model.AgentSessionActivityOccurrence
import kotlin.jvm.JvmField
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentSessionPresentationUpdate(
  @JvmField val title: String? = null,
  @JvmField val activity: AgentSessionActivity? = null,
  @JvmField val updatedAt: Long? = null,
  @JvmField val evidence: AgentSessionActivityEvidence = AgentSessionActivityEvidence.DERIVED,
  @JvmField val outlivesIdeExit: Boolean? = null,
  @JvmField val activityOccurrence: AgentSessionActivityOccurrence? = null,
)
