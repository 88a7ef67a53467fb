/*
 * Pairs an optional agent session identity with a separate answered flag, so a null identity can
 * still be marked as answered.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.identity.AgentSessionIdentity

private class RegistryAgentIdentity(
  @JvmField val identity: AgentSessionIdentity?,
  @JvmField val answered: Boolean,
)
