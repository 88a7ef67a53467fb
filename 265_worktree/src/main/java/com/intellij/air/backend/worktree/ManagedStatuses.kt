package com.intellij.air.backend.worktree

import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/** When [enabled], emit the live status list from the service; when disabled, a single empty list. */
private suspend fun FlowCollector<List<ManagedWorktreeStatus>>.emitManagedStatuses(enabled: Boolean) {
  // The service is requested only when enabled. emitAll keeps emitting service statuses until that
  // flow ends, so a disabled flag never touches it.
  emitAll(
    if (enabled) ApplicationManager.getApplication().serviceAsync<ManagedWorktreeService>().statuses else flowOf(emptyList())
  )
}
