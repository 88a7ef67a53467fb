/*
 * Drives the session search panel. The view reports query edits, retry requests and hit
 * activations through callbacks wired in init, and the controller answers by launching one search
 * job at a time and rendering Hidden, Loading, result or Error states back into the view.
 * requestGeneration is bumped before each new request and captured by runSearch, so updates and
 * errors from a superseded job are ignored even if its cancellation has not yet taken effect.
 * dispose cancels the outstanding job.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowSearchCancelledDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowSearchCompletedDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowSearchFailedDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowSearchResultDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowSearchStartedDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowSearchUpdateDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowSearchWorkspaceUpdateDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowWorkspaceIconsDto
import com.intellij.air.shared.threads.model.AgentSessionSearchScope
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class AgentThreadsSessionSearchController(
  private val scope: CoroutineScope,
  private val view: AgentThreadsSessionSearchView,
  initialScope: AgentSessionSearchScope,
  private val search: suspend (
    query: String,
    scope: AgentSessionSearchScope,
  ) -> Flow<AgentThreadsToolWindowSearchUpdateDto>,
  private val searchVisibilityChanged: (Boolean) -> Unit,
  openHit: (SessionId) -> Unit,
  private val searchDispatcher: CoroutineDispatcher = Dispatchers.Default,
  private val debounceDuration: Duration = SEARCH_DEBOUNCE,
) {
  /**
   * Holds the normalized active query. Null means the search is hidden, and both updateScope and
   * retry then do nothing beyond recording the scope.
   */
  private var query: String? = null
  private var selectedScope = initialScope
  /**
   * Incremented for every new request. A job only renders while this still equals the value it
   * captured.
   */
  private var requestGeneration = 0L
  private var searchJob: Job? = null

  init {
    view.onQueryChanged = ::queryChanged
    view.onRetryRequested = ::retry
    view.onHitActivated = { hit -> openHit(hit.toSessionId()) }
  }

  fun dispose() {
    searchJob?.cancel()
  }

  fun clear() {
    view.clearQuery()
  }

  private fun queryChanged(rawQuery: String) {
    val normalized = normalizeAgentThreadsSessionSearchQuery(rawQuery)
    // Edits that normalize to the current query leave the running search and its rendered state
    // untouched.
    if (query == normalized) return
    query = normalized
    requestGeneration += 1
    searchJob?.cancel()
    if (normalized == null) {
      view.render(AgentThreadsSessionSearchUiState.Hidden)
      searchVisibilityChanged(false)
      return
    }
    searchVisibilityChanged(true)
    runSearch(query = normalized, debounce = true)
  }

  fun updateScope(scope: AgentSessionSearchScope) {
    if (selectedScope == scope) return
    selectedScope = scope
    // Without an active query, the new scope is only stored and is used by the next search.
    val activeQuery = query ?: return
    requestGeneration += 1
    searchJob?.cancel()
    runSearch(query = activeQuery, debounce = true)
  }

  private fun retry() {
    val activeQuery = query ?: return
    requestGeneration += 1
    searchJob?.cancel()
    // A retry skips the debounce delay and searches immediately.
    runSearch(query = activeQuery, debounce = false)
  }

  private fun runSearch(query: String, debounce: Boolean) {
    // Generation and scope are captured before launch, so later edits cannot change what this job
    // searches for or whether it thinks it is current.
    val generation = requestGeneration
    val requestScope = selectedScope
    view.render(AgentThreadsSessionSearchUiState.Loading)
    searchJob = scope.launch {
      try {
        if (debounce) {
          delay(debounceDuration)
        }
        val updates = runAgentThreadsSessionSearch(searchDispatcher) {
          search(query, requestScope)
        }
        // Set by any terminal update. A flow that ends without Completed, Failed or Cancelled is
        // rendered as Error.
        var completed = false
        updates.flowOn(searchDispatcher).collect { update ->
          // Updates of a superseded request are ignored.
          if (requestGeneration != generation) return@collect
          when (update) {
            is AgentThreadsToolWindowSearchStartedDto -> {
              view.render(AgentThreadsSessionSearchUiState.Loading)
            }

            is AgentThreadsToolWindowSearchResultDto -> {
              view.render(update.result.toUiState())
            }

            is AgentThreadsToolWindowSearchCompletedDto -> {
              // Completion renders nothing new, so the last result state stays on screen.
              completed = true
            }

            is AgentThreadsToolWindowSearchFailedDto -> {
              completed = true
              view.render(AgentThreadsSessionSearchUiState.Error)
            }

            is AgentThreadsToolWindowSearchCancelledDto -> {
              completed = true
            }

            is AgentThreadsToolWindowSearchWorkspaceUpdateDto,
            is AgentThreadsToolWindowWorkspaceIconsDto,
              -> Unit
          }
        }
        // For example, if the flow finishes after only Started and one Result, completed is still
        // false and the current request shows Error.
        if (!completed && requestGeneration == generation) {
          view.render(AgentThreadsSessionSearchUiState.Error)
        }
      } catch (cancellation: CancellationException) {
        // Cancellation is rethrown, so cancelling a superseded job is never rendered as an error.
        throw cancellation
      } catch (_: Exception) {
        // Other failures show Error only for the current request. A failure in a superseded job is
        // swallowed.
        if (requestGeneration == generation) {
          view.render(AgentThreadsSessionSearchUiState.Error)
        }
      }
    }
  }
}
