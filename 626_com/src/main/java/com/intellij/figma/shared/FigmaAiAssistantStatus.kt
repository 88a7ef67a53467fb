/*
 * Five serializable singleton objects form a closed set, so a `when` over a status can be
 * exhaustive without an else branch.
 */
package com.intellij.figma.shared

import kotlinx.serialization.Serializable

/**
 * Availability of the AI-assistant feature itself.
 */
@Serializable
sealed interface FigmaAiAssistantStatus {
  @Serializable object NotInstalled : FigmaAiAssistantStatus
  @Serializable object Disabled : FigmaAiAssistantStatus
  @Serializable object PendingRestart : FigmaAiAssistantStatus
  @Serializable object Incompatible : FigmaAiAssistantStatus
  @Serializable object Enabled : FigmaAiAssistantStatus
}
