/*
 * Settles a committed binding by finishing it when valid, otherwise rolling it back.
 */
package com.intellij.air.frontend.session.view.tui

import kotlin.jvm.internal.Ref

internal suspend fun bindExistingFinishOrRollback(
  valid: Boolean,
  committed: Ref.ObjectRef<AgentThreadViewLiveTerminalEntry.CommittedBinding>,
) {
  if (valid) {
    committed.element.finish()
  }
  else {
    committed.element.rollback()
  }
}
