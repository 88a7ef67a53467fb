package com.intellij.air.frontend.prompt.ui

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * One prompt kept in the composer's prompt history.
 *
 * Every field has a default, so stored entries with missing fields still deserialize.
 */
@Serializable
@ApiStatus.Internal
data class AgentPromptHistoryEntry(
  val promptText: String = "",
  val createdAtMs: Long = 0L,
  val agentId: String? = null,
  val agentDisplayName: String? = null,
  val targetMode: PromptTargetMode = PromptTargetMode.NEW_THREAD,
  val launchMode: String? = null,
)
