/*
 * Wraps a tab-closing callback so that only the first close call runs it, even when calls happen
 * concurrently.
 */
package com.intellij.air.acp.frontend

import java.util.concurrent.atomic.AtomicBoolean

internal class AgentTerminalAuthenticationTabController(
  private val closeTab: suspend () -> Unit,
) {
  private val closed = AtomicBoolean()

  suspend fun close() {
    val shouldClose = closed.compareAndSet(false, true)
    if (shouldClose) {
      closeTab()
    }
  }
}
