/*
 * Pairs a discovered agent thread with the identity group it belongs to.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionIdentityGroup
import com.intellij.air.backend.session.api.AgentThread

data class DiscoveredSessionRow(
  val thread: AgentThread,
  val identityGroup: AgentSessionIdentityGroup,
)
