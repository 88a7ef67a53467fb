/*
 * Undoes an uncompleted committed binding, then closes the prepared binding.
 */
package com.intellij.air.frontend.session.view.tui

import kotlin.jvm.internal.Ref

internal suspend fun bindExistingCleanup(
  completed: Ref.BooleanRef,
  committed: Ref.ObjectRef<AgentThreadViewLiveTerminalEntry.CommittedBinding>,
  prepared: AgentThreadViewLiveTerminalEntry.PreparedBinding,
) {
  // Rollback is skipped when nothing was committed yet; closing always follows.
  if (!completed.element) {
    committed.element?.rollback()
  }
  prepared.close()
}
