package com.intellij.air.frontend.session.view.tui

/**
 * Retires a tabless runtime by delegating the same file key to the non-working retirement path.
 */
private suspend fun AgentThreadViewLiveTerminalRegistryService.retireTablessRuntime(fileKey: String) {
  retireTablessNonWorkingRuntime(fileKey)
}
