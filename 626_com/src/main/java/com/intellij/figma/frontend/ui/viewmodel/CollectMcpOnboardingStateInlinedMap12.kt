/*
 * Turns each status and reachability pair into one effective status through effectiveMcpStatus, so
 * downstream sees the status alone.
 */
package com.intellij.figma.frontend.ui.viewmodel

import com.intellij.figma.shared.FigmaDesktopMcpReachability
import com.intellij.figma.shared.FigmaMcpStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

private fun Flow<Pair<FigmaMcpStatus, FigmaDesktopMcpReachability?>>.collectMcpOnboardingStateMap(): Flow<FigmaMcpStatus> =
  map { (status, reachability) -> effectiveMcpStatus(status, reachability) }
