/*
 * Derives the onboarding State from cached sufficiency, MCP status, refresh progress and viewer
 * connection through computeState, then logs both the inputs and the result at debug level.
 */
package com.intellij.figma.frontend.ui.viewmodel

import com.intellij.figma.frontend.ui.viewmodel.FigmaOnboardingConfigurationViewModel.State
import com.intellij.figma.shared.FigmaMcpStatus

/**
 * The log labels cachedSufficient as confirmed and hasActiveViewerInFile as connected.
 */
private fun FigmaOnboardingConfigurationViewModel.collectMcpOnboardingState42(
  cachedSufficient: Boolean?,
  mcpStatus: FigmaMcpStatus?,
  refreshInProgress: Boolean,
  hasActiveViewerInFile: Boolean,
  // Only triggers a recomputation; the value itself is not used.
  @Suppress("UNUSED_PARAMETER") trigger: Int,
): State =
  computeState(
    cachedSufficient = cachedSufficient,
    mcpStatus = mcpStatus,
    refreshInProgress = refreshInProgress,
    hasActiveViewerInFile = hasActiveViewerInFile,
  ).also { newState ->
    LOG.debug(
      "computeState: confirmed=$cachedSufficient, status=$mcpStatus, " +
        "inProgress=$refreshInProgress, connected=$hasActiveViewerInFile, state=$newState"
    )
  }
