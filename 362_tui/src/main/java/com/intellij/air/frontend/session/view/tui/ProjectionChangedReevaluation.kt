/*
 * Re-checks the retirement of every tabless runtime after a projection change.
 */
package com.intellij.air.frontend.session.view.tui

internal suspend fun AgentThreadViewLiveTerminalRegistryService.reevaluateOnProjectionChange() {
  reevaluateAllTablessRuntimeRetirements()
}
