/*
 * Holds one permission option offered to the user: its id, display name, kind and optional JSON
 * metadata.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.PermissionOptionId

import kotlinx.serialization.json.JsonElement

data class AcpPermissionOption(val optionId: PermissionOptionId, val name: String, val kind: AcpPermissionOptionKind, val meta: JsonElement?)
