package com.intellij.figma.frontend.ui.viewmodel

import com.intellij.figma.shared.FigmaDesktopMcpReachability
import com.intellij.figma.shared.FigmaMcpStatus
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

/**
 * Polls the Figma Desktop MCP reachability while the status is Ok or Failed and pairs every verdict
 * with that status; any other status passes through without a verdict.
 */
@OptIn(ExperimentalCoroutinesApi::class)
private fun Flow<Pair<FigmaMcpStatus, FigmaDesktopMcpReachability?>>.collectMcpOnboardingStateFlatMapLatest(): Flow<Pair<FigmaMcpStatus, FigmaDesktopMcpReachability?>> =
  flatMapLatest { (status, refreshVerdict) ->
    if (status == FigmaMcpStatus.Ok || status == FigmaMcpStatus.Failed) {
      // A verdict from the refresh wins; without one, Failed starts as Unreachable and Ok starts
      // with no verdict.
      val seed = refreshVerdict
                 ?: if (status == FigmaMcpStatus.Failed) FigmaDesktopMcpReachability.Unreachable else null
      // flatMapLatest cancels this poll once a new status pair arrives, so only the latest status
      // is polled.
      figmaMcpReachabilityFlow(
        MCP_REACHABILITY_POLL_INTERVAL,
        false,
        MCP_REACHABILITY_MAX_POLL_INTERVAL,
      ).map<_, FigmaDesktopMcpReachability?> { it }
        .onStart {
          // Emit the known verdict before the first poll result arrives.
          emit(seed)
        }
        .map { reachability -> status to reachability }
    } else {
      // No polling here: one pair with a null verdict.
      flowOf(status to null)
    }
  }
