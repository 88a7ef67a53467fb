/*
 * Undoes a runtime transaction by rolling back the committed binding. If the entry was moved from
 * another service, it also returns the entry and the tab to that source owner.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.thread.view.AgentThreadViewVirtualFile

internal suspend fun AgentThreadViewLiveTerminalRegistryService.rollbackRuntimeTransaction(
  entryMoved: Boolean,
  sourceSnapshot: Triple<
    AgentThreadViewLiveTerminalRegistryService,
    AgentThreadViewLiveTerminalEntry,
    AgentThreadViewVirtualFile?
    >?,
  committedBinding: AgentThreadViewLiveTerminalEntry.CommittedBinding?,
  file: AgentThreadViewVirtualFile,
) {
  // Without a snapshot there is nothing to move back, so only the binding is rolled back, even
  // when entryMoved is true.
  if (entryMoved && sourceSnapshot != null) {
    val (sourceOwner, transferredEntry, originalFile) = sourceSnapshot
    committedBinding?.rollback()
    // Move the entry back to its source owner and hand tab ownership back to it
    sourceOwner.store.rollbackEntryTransfer(store, transferredEntry, originalFile)
    transferCoordinator.transaction(file.tabKey) {
      AgentThreadViewTerminalTransferCoordinator.TransactionResult(sourceOwner, Unit)
    }
  } else {
    committedBinding?.rollback()
  }
}
