/*
 * Maps the installer's `InstallationState` values one-to-one onto the Figma-side status enum.
 */
package com.intellij.figma.backend.llmInstaller

import com.intellij.figma.shared.FigmaAiAssistantStatus
import com.intellij.llmInstaller.InstallationState

/**
 * The `when` is exhaustive, so a new state fails compilation until mapped.
 */
internal fun InstallationState.toFigmaStatus(): FigmaAiAssistantStatus = when (this) {
  InstallationState.NOT_INSTALLED -> FigmaAiAssistantStatus.NotInstalled
  InstallationState.DISABLED -> FigmaAiAssistantStatus.Disabled
  InstallationState.INCOMPATIBLE -> FigmaAiAssistantStatus.Incompatible
  InstallationState.ENABLED -> FigmaAiAssistantStatus.Enabled
}
