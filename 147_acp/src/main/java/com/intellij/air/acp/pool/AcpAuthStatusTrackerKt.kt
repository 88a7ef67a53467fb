@file:JvmName("AcpAuthStatusTrackerKt")

package com.intellij.air.acp.pool

import com.agentclientprotocol.model.AgentCapabilities
import kotlinx.serialization.json.JsonObject

/**
 * Whether the agent advertises the ACP auth status extension: an `authStatus` object
 * in the `_meta` of its capabilities.
 */
fun acpAuthStatusAdvertised(agentCapabilities: AgentCapabilities): Boolean =
  (agentCapabilities._meta as? JsonObject)?.get("authStatus") is JsonObject
