package com.intellij.air.frontend.prompt.ui.emptyState

import com.intellij.air.shared.core.diagnostic.airStartupSpanSuspend

/**
 * Startup tracing span around the empty-state prologue step that loads the launch-target presentation service.
 */
internal class LaunchTargetPresentationTrace(private val step: String) {
  suspend fun run() {
    // With step "launchTargets", the span is named "air.emptyState.prologue.launchTargets".
    airStartupSpanSuspend("air.emptyState.prologue.$step") {
      LaunchTargetPresentationLoader().load()
    }
  }
}
