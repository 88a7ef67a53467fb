/*
 * Groups a local session identity, an estimate version and an agent session identity into one
 * private value.
 */
package com.intellij.air.backend.session.cost.estimated

import com.intellij.air.shared.core.identity.AgentSessionIdentity
import com.intellij.air.shared.core.identity.LocalSessionIdentity

private data class PendingEstimate(
  val session: LocalSessionIdentity,
  val version: AgentSessionEstimateVersion,
  val identity: AgentSessionIdentity,
)
