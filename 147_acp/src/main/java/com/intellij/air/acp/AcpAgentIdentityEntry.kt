package com.intellij.air.acp

import com.intellij.air.shared.session.AgentPromptAuthenticationOption

/**
 * One agent identity entry; a `null` field is unknown.
 */
data class AcpAgentIdentityEntry(
    @JvmField val authStatus: AcpAuthStatus? = null,
    @JvmField val subscriptionBlocked: Boolean? = null,
    @JvmField val authenticationRequired: Boolean? = null,
    @JvmField val authenticationOptions: List<AgentPromptAuthenticationOption> = emptyList(),
    @JvmField val liveAuthenticationWriters: Int = 0,
    @JvmField val checkedAt: Long = 0,
    @JvmField val liveWriters: Int = 0,
)
