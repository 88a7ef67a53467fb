/*
 * Holds registered agent threads together with the local identities they superseded, which default
 * to empty.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.shared.core.identity.LocalSessionIdentity

data class RegisteredAgentThreadRows(
    val threads: List<AgentThread>,
    val supersededLocalIdentities: Set<LocalSessionIdentity> = emptySet(),
)
