/*
 * Pairs a base model id with the reasoning effort parsed from its bracketed suffix.
 */
package com.intellij.air.shared.prompt

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class LegacyCodexAcpCompositeModel(
  @JvmField val modelId: String,
  @JvmField val reasoningEffort: AgentPromptReasoningEffort,
)
