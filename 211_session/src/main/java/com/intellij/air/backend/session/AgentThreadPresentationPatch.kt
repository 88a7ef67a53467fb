/*
 * Carries an optional set of presentation values for an agent thread: its title, activity details,
 * user colour and whether it outlives IDE exit. As a data class it gets value equality and copy.
 */
package com.intellij.air.backend.session

import com.intellij.air.backend.session.api.AgentSessionActivityEvidence
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.thread.AgentThreadUserColor
import com.intellij.air.shared.threads.model.AgentSessionActivityOccurrence

/**
 * Every field has a default, so a caller names only what it sets. userColor is paired with a
 * separate updatesUserColor flag, which defaults to false.
 */
internal data class AgentThreadPresentationPatch(
  @JvmField val title: String? = null,
  @JvmField val titleAuthority: CanonicalAgentThreadTitleAuthority = CanonicalAgentThreadTitleAuthority.UPDATE,
  @JvmField val activity: AgentSessionActivity? = null,
  @JvmField val updatedAt: Long? = null,
  @JvmField val evidence: AgentSessionActivityEvidence = AgentSessionActivityEvidence.DERIVED,
  @JvmField val bypassActivityStaleness: Boolean = false,
  @JvmField val userColor: AgentThreadUserColor? = null,
  @JvmField val updatesUserColor: Boolean = false,
  @JvmField val outlivesIdeExit: Boolean? = null,
  @JvmField val activityOccurrence: AgentSessionActivityOccurrence? = null,
)
