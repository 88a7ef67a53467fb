/*
 * Builds catalog agent ids by prefixing an encodeLowercaseHex-encoded full id with a shared
 * namespace, and recognizes them by that prefix.
 */
package com.intellij.air.shared.core.thread

import org.jetbrains.annotations.ApiStatus

private const val ACP_DYNAMIC_AGENT_NAMESPACE_PREFIX = "acp.dynamic."

/**
 * Null or empty input returns null instead of an id.
 */
@ApiStatus.Internal
fun acpCatalogAgentId(acpAgentFullId: String?): AgentId? =
    acpAgentFullId
        ?.takeIf { it.isNotEmpty() }
        ?.let { fullId ->
            AgentId.from("$ACP_DYNAMIC_AGENT_NAMESPACE_PREFIX${fullId.encodeLowercaseHex()}")
        }

/**
 * Checks only the prefix, so any id starting with it counts.
 */
@ApiStatus.Internal
val AgentId.isAcpCatalogAgentId: Boolean
    get() = value.startsWith(ACP_DYNAMIC_AGENT_NAMESPACE_PREFIX)
