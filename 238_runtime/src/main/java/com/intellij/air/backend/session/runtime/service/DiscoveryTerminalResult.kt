/*
 * Represents how a discovery run ends: completed with the session descriptors it found, or failed
 * with a throwable.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionDescriptor

private sealed interface DiscoveryTerminalResult {
    data class Completed(
        val descriptors: List<AgentSessionDescriptor>,
    ) : DiscoveryTerminalResult

    data class Failed(
        val error: Throwable,
    ) : DiscoveryTerminalResult
}
