/*
 * Exposes a retained suggestion session's candidate state flow to one subscriber. When that
 * subscriber closes, the session is handed to onClose.
 */
package com.intellij.air.frontend.prompt

import com.intellij.air.frontend.prompt.api.AgentPromptSuggestionCandidate
import com.intellij.air.frontend.prompt.api.AgentPromptSuggestionSubscription
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.atomic.AtomicBoolean

internal class PromptSuggestionSubscription(
  private val session: RetainedPromptSuggestionSession,
  private val onClose: (RetainedPromptSuggestionSession) -> Unit,
) : AgentPromptSuggestionSubscription {
  private val closed = AtomicBoolean(false)

  override val currentCandidates: List<AgentPromptSuggestionCandidate>
    get() = session.candidates.value

  override val updates: Flow<List<AgentPromptSuggestionCandidate>>
    get() = session.candidates

  override fun close() {
    // Only the first close call, even among concurrent ones, reaches onClose.
    if (closed.compareAndSet(false, true)) {
      onClose(session)
    }
  }
}
