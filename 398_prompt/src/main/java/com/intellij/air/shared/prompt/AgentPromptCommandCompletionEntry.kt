/*
 * Serializable value pairing a completion command with its kind and source key, plus optional
 * path, argument hint and action.
 */
package com.intellij.air.shared.prompt

import kotlinx.serialization.Serializable

@Serializable
data class AgentPromptCommandCompletionEntry(
  @JvmField val command: String,
  @JvmField val kind: AgentPromptCommandCompletionKind,
  @JvmField val sourceKey: String,
  @JvmField val sourcePath: String? = null,
  @JvmField val argumentHint: String = "",
  @JvmField val action: AgentPromptCommandAction? = null,
)
