/*
 * Holds one load outcome for an agent id as a Result of any value; defaults describe a known
 * total, no superseded local identities, no discovery kind or source key, and an authoritative
 * result.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionDiscoverySourceKind
import com.intellij.air.backend.session.api.AgentThreadSourceKey
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.thread.AgentId

internal data class AgentThreadSourceLoadResult(
  val agentId: AgentId,
  val result: Result<Any>,
  @JvmField val hasUnknownTotal: Boolean = false,
  @JvmField val supersededLocalIdentities: Set<LocalSessionIdentity> = emptySet(),
  val discoverySourceKind: AgentSessionDiscoverySourceKind? = null,
  val sourceKey: AgentThreadSourceKey? = null,
  val isAuthoritative: Boolean = true,
)
