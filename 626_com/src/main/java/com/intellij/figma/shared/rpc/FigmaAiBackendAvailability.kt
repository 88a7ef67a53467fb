package com.intellij.figma.shared.rpc

import kotlinx.serialization.Serializable

/**
 * Result of [FigmaAiAvailabilityApi.aiAssistantAvailability], exposed as a
 * wire-serializable enum.
 */
@Serializable
enum class FigmaAiBackendAvailability {
  /** The AI assistant is available on the backend. */
  AVAILABLE,
  /** Use of the AI assistant is restricted by policy. */
  RESTRICTED_BY_POLICY,
}
