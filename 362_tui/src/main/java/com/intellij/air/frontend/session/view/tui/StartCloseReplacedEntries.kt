/*
 * Closes the entries held in the discarded and replaced refs, skipping any ref left null.
 */
package com.intellij.air.frontend.session.view.tui

import kotlin.jvm.internal.Ref

internal suspend fun AgentThreadViewLiveTerminalStore.startCloseReplacedEntries(
  discardedEntry: Ref.ObjectRef<AgentThreadViewLiveTerminalEntry>,
  replacedEntry: Ref.ObjectRef<AgentThreadViewLiveTerminalEntry>,
) {
  // The discarded entry is closed before the replaced one.
  discardedEntry.element?.let { entry -> closeReplacedEntry(entry) }
  replacedEntry.element?.let { entry -> closeReplacedEntry(entry) }
}
