package com.intellij.air.frontend.prompt.ui.emptyState

import com.intellij.air.shared.core.diagnostic.airStartupSpanSuspend

/**
 * Startup tracing span around the empty-state prologue step that loads the last-used state service.
 */
internal class LastUsedStateTrace(private val step: String) {
  suspend fun run() {
    // The span name is the prefix plus step: step "lastUsed" gives
    // "air.emptyState.prologue.lastUsed".
    airStartupSpanSuspend("air.emptyState.prologue.$step") {
      LastUsedStateLoader().load()
    }
  }
}
