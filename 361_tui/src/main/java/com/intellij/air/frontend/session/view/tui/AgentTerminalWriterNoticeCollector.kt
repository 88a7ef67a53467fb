package com.intellij.air.frontend.session.view.tui

import com.intellij.air.shared.session.terminal.SessionTerminalState
import kotlinx.coroutines.flow.FlowCollector

// Emits the terminal exit message if there is one, otherwise the notice for the writer hosting state.
internal class AgentTerminalWriterNoticeCollector<T>(
  private val collector: FlowCollector<String?>,
) : FlowCollector<T> {
  /**
   * The cast is unchecked. A null state, or no exit message with HOSTED or absent hosting, emits
   * null.
   */
  override suspend fun emit(value: T) {
    val state = value as SessionTerminalState?
    collector.emit(state?.exit?.message ?: state?.launch?.writerFact?.hosting?.let(::writerHostingNotice))
  }
}
