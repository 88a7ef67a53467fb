/*
 * Declares a binding with suspending finish and rollback steps. NO_OP is a shared instance whose
 * two steps both do nothing.
 */
package com.intellij.air.frontend.session.view.tui

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal interface AgentThreadViewCommittedTerminalBinding {
  suspend fun finish()

  suspend fun rollback()

  companion object {
    val NO_OP: AgentThreadViewCommittedTerminalBinding = object : AgentThreadViewCommittedTerminalBinding {
      override suspend fun finish() {
      }

      override suspend fun rollback() {
      }
    }
  }
}
