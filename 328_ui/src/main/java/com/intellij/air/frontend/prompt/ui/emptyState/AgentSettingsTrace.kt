package com.intellij.air.frontend.prompt.ui.emptyState

import com.intellij.air.shared.core.diagnostic.airStartupSpanSuspend

/**
 * Startup tracing span around the empty-state prologue step that loads the settings service.
 */
internal class AgentSettingsTrace(private val step: String) {
  suspend fun run() {
    airStartupSpanSuspend("air.emptyState.prologue.$step") {
      // The span wraps only this load, timing the settings initialization alone.
      AgentSettingsLoader().load()
    }
  }
}
