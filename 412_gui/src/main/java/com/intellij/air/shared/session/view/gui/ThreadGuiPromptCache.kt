package com.intellij.air.shared.session.view.gui

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

// Prompt-cache state; nullable fields are absent/null when unknown.
//
// [nextPromptCostUsd]: estimated cost of sending this prompt as the NEXT message.
// [newSessionCostUsd]: estimated cost of starting a NEW session with this prompt as the first turn.
@Serializable
@ApiStatus.Internal
data class ThreadGuiPromptCache(
  val lifetimeMs: Long? = null,
  val contextTokens: Long,
  val nextPromptCostUsd: Double? = null,
  val lastActivityAtMs: Long? = null,
  val newSessionCostUsd: Double? = null,
)
