/*
 * Reconciles a tab's retained runtime only while the stored entry carries the given claim id and
 * this service owns the tab.
 */
package com.intellij.air.frontend.session.view.tui

internal suspend fun AgentThreadViewLiveTerminalRegistryService.reconcileRuntimeClaim(
  fileKey: String,
  runtimeClaimId: String,
  complete: (AgentThreadViewRetainedRuntimeReconciliationOutcome) -> Unit,
) {
  val entry = store.entry(fileKey)
  val outcome = if (
    entry == null ||
    entry.runtimeClaimId != runtimeClaimId ||
    !isCurrentOwner(fileKey)
  ) {
    AgentThreadViewRetainedRuntimeReconciliationOutcome.NotReady
  } else {
    reconcileRetainedRuntime(entry)
  }
  // The callback always gets an outcome, including NotReady.
  complete(outcome)
}
