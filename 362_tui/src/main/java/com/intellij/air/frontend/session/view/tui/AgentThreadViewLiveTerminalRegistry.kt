/*
 * Declares an internal registry contract for live terminals tied to thread-view virtual files.
 * Every member except start has a no-op default: acquire returns null and hasLiveTerminal returns
 * false, so an implementation only has to supply start.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.shared.session.AgentThreadViewTerminalStartTicket
import com.intellij.air.thread.view.AgentThreadViewVirtualFile

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal interface AgentThreadViewLiveTerminalRegistry {
  suspend fun acquire(file: AgentThreadViewVirtualFile): AgentThreadViewTerminalTab? = null

  fun hasLiveTerminal(file: AgentThreadViewVirtualFile): Boolean = false

  fun terminalStartAcknowledged(file: AgentThreadViewVirtualFile, ticket: AgentThreadViewTerminalStartTicket) {}

  /**
   * This is the only abstract member, and it takes the same ticket type that
   * terminalStartAcknowledged receives. Its nullable result leaves it to each implementation
   * whether it reports a start outcome.
   */
  suspend fun start(
    file: AgentThreadViewVirtualFile,
    terminalTabs: AgentThreadViewTerminalTabs,
    ticket: AgentThreadViewTerminalStartTicket,
  ): AgentThreadViewLiveTerminalStartResult?

  fun bindRuntime(file: AgentThreadViewVirtualFile, binding: AgentThreadViewLiveTerminalRuntimeBinding) {}

  fun flushPendingInitialMessage(file: AgentThreadViewVirtualFile) {}
}
