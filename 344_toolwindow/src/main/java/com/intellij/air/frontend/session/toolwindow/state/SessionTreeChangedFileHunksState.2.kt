package com.intellij.air.frontend.session.toolwindow.state

import com.intellij.air.frontend.session.catalog.ChangedFilesSnapshot
import com.intellij.air.shared.core.identity.SessionRowId
import com.intellij.air.shared.threads.model.AgentSessionDiffScope
import com.intellij.air.shared.threads.model.toChangedFilesKey
import com.intellij.air.thread.view.AgentSessionCodeReviewHunk
import com.intellij.air.thread.view.AgentSessionCodeReviewHunkService
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

private val LOG = logger<SessionTreeChangedFileHunksState>()

/**
 * The per-session hunks of the changed files, loaded via [AgentSessionCodeReviewHunkService.loadHunks] for the open
 * session changes; a session that is not open has no entry.
 */
internal class SessionTreeChangedFileHunksState(
  scope: CoroutineScope,
  private val hunkService: AgentSessionCodeReviewHunkService?,
  changedFiles: StateFlow<ChangedFilesSnapshot>,
  openSessionChanges: StateFlow<Map<SessionRowId, AgentSessionDiffScope>>,
  /** Whether the hunks are shown; nothing is requested while they are not. */
  shown: StateFlow<Boolean> = MutableStateFlow(true),
) {
  private val loaded = MutableStateFlow<Map<SessionRowId, SessionHunks>>(emptyMap())

  /** The loaded [hunks][AgentSessionCodeReviewHunk] of the changed files, per session. */
  val hunks: StateFlow<Map<SessionRowId, Map<String, List<AgentSessionCodeReviewHunk>>>> =
    loaded.map { sessions -> sessions.mapValues { it.value.hunks } }.stateIn(scope, SharingStarted.Eagerly, emptyMap())

  init {
    // Without a service nothing is ever requested, and hunks stays an empty map.
    if (this.hunkService != null) {
      // Requests are rebuilt whenever the changed files, the open changes or the visibility change; only the latest loads.
      scope.launch {
        combine(changedFiles, openSessionChanges, shown) { snapshot, open, isShown ->
          if (!isShown) emptyList()
          else open.map { (rowId, diffScope) ->
            SessionHunksRequest(rowId, diffScope, snapshot.getEntry(rowId.toChangedFilesKey())?.files ?: emptyList())
          }
        }.distinctUntilChanged().collectLatest { requests -> load(this@SessionTreeChangedFileHunksState.hunkService, requests) }
      }
    }
  }

  private suspend fun load(hunkService: AgentSessionCodeReviewHunkService, requests: List<SessionHunksRequest>) {
    // Drop the sessions that are no longer requested, or requested differently, so that they reload.
    loaded.update { sessions ->
      sessions.filter { (rowId, session) -> requests.any { it.rowId == rowId && it == session.request } }
    }
    for (request in requests) {
      // A session with no changed files never gets an entry, so it is absent from hunks.
      if (request.files.isEmpty()) continue // no changed files -> no hunks to load
      val current = loaded.value[request.rowId]
      // After the filter above, any remaining entry matches its request, so only new or changed
      // sessions are loaded.
      if (current?.request == request) continue // already loaded for this scope
      val loadedHunks = try {
        hunkService.loadHunks(request.rowId.toChangedFilesKey(), request.scope)
      }
      catch (e: Throwable) {
        // Cancellation must propagate so that collectLatest can abandon this load when newer
        // requests arrive. Other failures are logged, and the session stays without an entry until
        // the requests change again.
        rethrowControlFlowException(e)
        LOG.warn("Cannot load the hunks of the changed files of ${request.rowId}", e)
        null
      }
      // Each session is published as soon as it loads, so earlier results survive if a newer
      // request set cancels this loop.
      loadedHunks?.let { map -> loaded.update { sessions -> sessions + (request.rowId to SessionHunks(request, map)) } }
    }
  }
}

/** The changed files and the [scope] a session's [hunks][AgentSessionCodeReviewHunkService.loadHunks] come for; a
 * different request (re)loads. */
private data class SessionHunksRequest(val rowId: SessionRowId, val scope: AgentSessionDiffScope, val files: List<String>)

/** The loaded [hunks][AgentSessionCodeReviewHunkService.loadHunks] together with the [request] they came for. */
private class SessionHunks(val request: SessionHunksRequest, val hunks: Map<String, List<AgentSessionCodeReviewHunk>>)
