package com.intellij.figma.frontend.ui.viewmodel

import com.intellij.figma.shared.FigmaDesktopMcpReachability
import com.intellij.figma.shared.FigmaMcpStatus

/**
 * Pairs the MCP [FigmaMcpStatus] with the latest Desktop-reachability verdict for the scope.
 */
public suspend fun statusWithReachability(
		status: FigmaMcpStatus,
		refreshVerdict: FigmaDesktopMcpReachability?,
): Pair<FigmaMcpStatus, FigmaDesktopMcpReachability?> =
  status to refreshVerdict
