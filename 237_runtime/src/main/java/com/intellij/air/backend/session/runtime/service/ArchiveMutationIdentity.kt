/*
 * Groups an optional local session identity with an optional agent session id; either may be null.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.identity.LocalSessionIdentity

private data class ArchiveMutationIdentity(
  val localIdentity: LocalSessionIdentity?,
  val agentSessionId: AgentSessionId?,
)
