/*
 * Derives workflow names for agents and finds the launch targets that match a name, checking ids
 * and derived names before display names.
 */
package com.intellij.air.backend.workflows.agents

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.isAcpCatalogAgentId
import com.intellij.air.shared.prompt.AgentLaunchTarget
import java.util.Locale

public fun workflowAgentName(agentId: String, displayName: String): String? {
    val catalogId = AgentId.fromOrNull(agentId) ?: return agentId
    if (catalogId.isAcpCatalogAgentId()) {
        // Agents from the ACP catalog are named by a slug of their display name, so "My Agent!"
        // becomes "my-agent". The result is null if nothing remains.
        return displayName.lowercase(Locale.ROOT)
            .replace(Regex("[^a-z0-9]+"), "-")
            .trim('-')
            .ifEmpty { null }
    }
    return agentId
}

public fun matchingWorkflowTargets(targets: List<AgentLaunchTarget>, name: String): List<AgentLaunchTarget> {
    val matches = targets.filter { target ->
        target.agentId == name || workflowAgentName(target.agentId, target.name) == name
    }
    // Case-insensitive matching on display name runs only when no id or derived name matched.
    return matches.ifEmpty { targets.filter { target -> target.name.equals(name, ignoreCase = true) } }
}
