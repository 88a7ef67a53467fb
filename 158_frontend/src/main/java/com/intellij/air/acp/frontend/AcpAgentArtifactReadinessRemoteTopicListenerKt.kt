/*
 * Turns one readiness-invalidation event into one or more provisioning invalidations, followed by
 * a single catalog refresh.
 */
@file:JvmName("AcpAgentArtifactReadinessRemoteTopicListenerKt")

package com.intellij.air.acp.frontend

import com.intellij.air.acp.shared.AcpAgentArtifactReadinessInvalidated
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.acpAgentLaunchTargetId

internal fun handleAcpAgentProvisioningStateInvalidation(
    event: AcpAgentArtifactReadinessInvalidated,
    invalidate: (AgentLaunchTargetId?) -> Unit,
    refreshCatalog: () -> Unit,
) {
    // With an empty agentIds list, invalidate runs once with null; with ids "a" and "b", it runs
    // twice, once per id's launch target id.
    if (event.agentIds.isEmpty()) {
        // No agent ids: invalidate without a specific target.
        invalidate(null)
    } else {
        event.agentIds.forEach { agentId ->
            invalidate(acpAgentLaunchTargetId(agentId))
        }
    }
    // The refresh runs exactly once, after every invalidation, whatever the list held.
    refreshCatalog()
}
