/*
 * Serializable log record with an optional launch target, the pending initial prompt's id, texts
 * and JSON request, and a flag for whether session folder access was requested.
 */
package com.intellij.air.backend.session.log.models

import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentLaunchTargetIdSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * The fixed serial name stays the polymorphic type tag even if the class moves. Every field has a
 * default, so JSON missing any of them still decodes.
 */
@Serializable
@SerialName("com.intellij.air.backend.session.log.SessionAwaitingProvisioning")
data class SessionAwaitingProvisioning(
  @Serializable(with = AgentLaunchTargetIdSerializer::class)
  val launchTargetId: AgentLaunchTargetId? = null,
  val pendingInitialPromptMessageId: String? = null,
  val pendingInitialPromptText: String? = null,
  val pendingInitialPromptDisplayText: String? = null,
  val pendingInitialPromptRequest: JsonObject? = null,
  val sessionFolderAccessRequested: Boolean = false,
)
