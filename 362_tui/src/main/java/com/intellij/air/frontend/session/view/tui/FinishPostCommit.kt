/*
 * Runs the cleanup after a committed transfer. It finishes the binding, then stops the source
 * service's pending close and reconciliation for the tab. Next it closes any conflicting retired
 * runtime, and last it reports the acquired entry.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.thread.view.AgentThreadViewVirtualFile

internal suspend fun AgentThreadViewLiveTerminalRegistryService.finishPostCommit(
  committedBinding: AgentThreadViewLiveTerminalEntry.CommittedBinding?,
  sourceToCancel: AgentThreadViewLiveTerminalRegistryService?,
  conflictingRetiredRuntime: AgentThreadViewRetiredTerminalRuntime?,
  acquiredEntry: AgentThreadViewLiveTerminalEntry?,
  file: AgentThreadViewVirtualFile,
) {
  // Each null argument skips only its own step, and the other steps still run.
  committedBinding?.finish()
  sourceToCancel?.let {
    it.cancelPendingCloseJob(file.tabKey)
    it.cancelReconciliation(file.tabKey)
  }
  conflictingRetiredRuntime?.let { closeRetiredRuntime(it) }
  acquiredEntry?.let { entry ->
    // Only report acquisition if this service still owns the tab and holds the same entry
    val confirmed = entry.takeIf {
      // The === identity checks skip the report if ownership or the stored entry changed in the
      // meantime.
      transferCoordinator.owner(file.tabKey) === this &&
        store.entry(file.tabKey) === it
    }
    confirmed?.let { retainedEntryAcquired(it) }
  }
}
