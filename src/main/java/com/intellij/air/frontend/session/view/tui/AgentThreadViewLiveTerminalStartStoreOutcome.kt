/*
 * Lists the six outcomes a live terminal start can report in its start result.
 */
package com.intellij.air.frontend.session.view.tui

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
enum class AgentThreadViewLiveTerminalStartStoreOutcome {
  CREATED,
  REUSED,
  REPLACED,
  STALE,
  CONFLICT,
  IDENTITY_MISMATCH,
}
