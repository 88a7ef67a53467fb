/*
 * Collects generation results without a UI: progress and input requests go out as events, while
 * the final text, failure and agent-needed flag are stored for result().
 */
package com.intellij.air.vcs.commit

import com.intellij.air.backend.session.api.AgentOneShotSession
import com.intellij.air.shared.session.vcs.AgentCommitMessageFailureView
import com.intellij.air.shared.session.vcs.AgentCommitMessageTextEvent
import com.intellij.air.shared.session.vcs.AgentCommitMessageTextResult
import com.intellij.openapi.Disposable

internal class HeadlessOutput(private val onEvent: (AgentCommitMessageTextEvent) -> Unit) : GenerationOutput {
  private var message: String? = null

  private var failure: AgentCommitMessageFailureView? = null

  private var needsAgent = false

  override val userEdited = false

  override suspend fun progress(waiting: Boolean) {
    // A call with waiting set to true emits nothing; only the non-waiting call signals Generating.
    if (!waiting) onEvent(AgentCommitMessageTextEvent.Generating)
  }

  override suspend fun capture() = ""

  override suspend fun update(text: String, complete: Boolean) {
    // Partial streamed text is ignored; only a complete update is kept as the message.
    if (complete) this.message = text
  }

  override suspend fun restore() = Unit

  override suspend fun needsAgent() {
    needsAgent = true
  }

  override suspend fun finish() = Unit

  override suspend fun isMessageBlank() = message.isNullOrBlank()

  override suspend fun showFailure(failure: AgentCommitMessageFailure) {
    this.failure = failure.toView()
  }

  override suspend fun showInputRequest(session: AgentOneShotSession, lifetime: Disposable, cancel: () -> Unit) {
    onEvent(AgentCommitMessageTextEvent.WaitingForInput(session.toRef()))
  }

  /**
   * A stored message wins even if blank; otherwise needsAgent wins over a recorded failure, and
   * with neither the result is a NO_CHANGES failure.
   */
  fun result(): AgentCommitMessageTextResult = message?.let { AgentCommitMessageTextResult.Generated(it) } ?: when {
    needsAgent -> AgentCommitMessageTextResult.NeedsAgent
    else -> AgentCommitMessageTextResult.Failed(failure ?: AgentCommitMessageFailure(AgentCommitMessageFailureKind.NO_CHANGES).toView())
  }
}
