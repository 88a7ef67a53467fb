/*
 * Keys on a session address plus text-source fingerprint; the generated equals and hashCode
 * compare both fields.
 */
package com.intellij.air.backend.session.search

import com.intellij.air.backend.session.search.api.AgentSessionTextSourceFingerprint
import com.intellij.air.shared.core.AgentSessionAddress

private data class ProjectionLoadKey(
  @JvmField val address: AgentSessionAddress,
  @JvmField val fingerprint: AgentSessionTextSourceFingerprint,
)
