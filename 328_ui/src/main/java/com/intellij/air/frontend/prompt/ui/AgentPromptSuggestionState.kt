/*
 * Keeps the prompt-suggestion state as one immutable Snapshot in a state flow that every setter
 * changes atomically. A new Request is made only when a scope is set, suggestions are not
 * suppressed and the scope's computed key differs from the current request's key. observe attaches
 * a subscription per distinct request; collectLatest cancels and closes the old one when a newer
 * request arrives. accept stores candidates only while their request is still current, and
 * suggestions shows them unless suppressed.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptSuggestionCandidate
import com.intellij.air.frontend.prompt.api.AgentPromptSuggestionRequest
import com.intellij.air.frontend.prompt.api.AgentPromptSuggestionRequestKey
import com.intellij.air.frontend.prompt.api.AgentPromptSuggestionSessions
import com.intellij.air.frontend.prompt.api.AgentPromptSuggestionSubscription
import com.intellij.air.frontend.prompt.api.computePromptSuggestionRequestKey
import com.intellij.air.shared.core.mapState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

internal class AgentPromptSuggestionState {
  internal val snapshot = MutableStateFlow(Snapshot())
  val suggestions: StateFlow<List<AgentPromptSuggestionCandidate>> = snapshot
    .mapState { current -> if (current.suppressed) emptyList() else current.candidates }

  fun setScope(request: AgentPromptSuggestionRequest) {
    // Copies the context items so the stored scope keeps this list even if the caller's list
    // changes later.
    val accepted = request.copy(contextItems = request.contextItems.toList())
    snapshot.update { current ->
      val committed = current.scope
      // Once frozen, a scope that changes the target mode or context items is dropped whole. Other
      // changes still apply.
      if (committed != null && current.frozen) {
        return@update if (committed.targetModeId != accepted.targetModeId || committed.contextItems != accepted.contextItems) {
          current
        }
        else {
          current.copy(scope = accepted).requestIfVisible()
        }
      }
      current.copy(scope = accepted).requestIfVisible()
    }
  }

  fun freezeScope() {
    snapshot.update { current -> current.copy(frozen = true) }
  }

  fun setSuppressed(suppressed: Boolean) {
    snapshot.update { current -> current.copy(suppressed = suppressed).requestIfVisible() }
  }

  /**
   * A null request makes observe cancel its current collection, which closes the subscription.
   */
  fun dispose() {
    snapshot.update { current -> current.copy(request = null) }
  }

  suspend fun observe(
    subscriptionProvider: (AgentPromptSuggestionRequest) -> AgentPromptSuggestionSubscription? = AgentPromptSuggestionSessions::attach,
  ) {
    snapshot.map { it.request }.distinctUntilChanged().collectLatest { request ->
      if (request == null) {
        return@collectLatest
      }
      val subscription = subscriptionProvider(request.scope)
      // Candidates are cleared only if no newer request replaced this one in the meantime.
      if (subscription == null) {
        snapshot.update { current ->
          if (current.request == request) current.copy(request = null, candidates = emptyList()) else current
        }
        return@collectLatest
      }
      try {
        // Shows the candidates already available before waiting for updates.
        accept(request, subscription.currentCandidates)
        subscription.updates.collect { candidates -> accept(request, candidates) }
      }
      finally {
        // Release the subscription also on cancellation or failure.
        subscription.close()
      }
    }
  }

  /**
   * Request is not a data class, so this is an identity check. Results for an older Request with
   * the same key are dropped.
   */
  internal fun accept(request: Request, candidates: List<AgentPromptSuggestionCandidate>) {
    val accepted = candidates.toList()
    snapshot.update { current ->
      if (current.request == request) current.copy(candidates = accepted) else current
    }
  }

  internal class Request(val scope: AgentPromptSuggestionRequest) {
    val key: AgentPromptSuggestionRequestKey = computePromptSuggestionRequestKey(scope)
  }

  internal data class Snapshot(
    val scope: AgentPromptSuggestionRequest? = null,
    val frozen: Boolean = false,
    val suppressed: Boolean = false,
    val request: Request? = null,
    val candidates: List<AgentPromptSuggestionCandidate> = emptyList(),
  ) {
    /**
     * While suppressed, the existing request is kept, not cleared. Equal keys keep the same
     * Request, so observe does not resubscribe.
     */
    fun requestIfVisible(): Snapshot {
      val scope = scope ?: return this
      if (!suppressed) {
        val key = computePromptSuggestionRequestKey(scope)
        if (key != request?.key) {
          return copy(request = Request(scope))
        }
      }
      return this
    }
  }
}
