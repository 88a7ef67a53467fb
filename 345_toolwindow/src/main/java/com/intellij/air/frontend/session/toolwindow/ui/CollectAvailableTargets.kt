/*
 * Whenever the view model's available targets emit, trims the outgoing-commits selection state to
 * targets that are still available.
 */
package com.intellij.air.frontend.session.toolwindow.ui

private suspend fun AgentThreadsToolWindowPanel.collectAvailableTargets() {
  val availableTargets = outgoingCommitsViewModel.availableTargets
  val selectionState = outgoingCommitsViewModel.selectionState
  availableTargets.collect { targets ->
    selectionState.retainAvailableSelection(targets)
  }
}
