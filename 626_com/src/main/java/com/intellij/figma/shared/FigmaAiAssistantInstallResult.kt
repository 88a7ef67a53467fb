/*
 * Serializable enum of the three possible outcomes of an AI-assistant install.
 */
package com.intellij.figma.shared

import kotlinx.serialization.Serializable

@Serializable
enum class FigmaAiAssistantInstallResult {
  Enabled,
  RestartRequired,
  Failed,
}
