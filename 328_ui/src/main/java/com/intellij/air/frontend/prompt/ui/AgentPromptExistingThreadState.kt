/*
 * Keeps the state of the existing-thread picker in one MutableStateFlow, which holds the current
 * agent, the active load request and the presentation that callers read through snapshot. reload
 * checks the chosen agent and workspace, then stores a fresh request. observe runs in a coroutine
 * and restarts whenever the request changes. It streams thread catalog snapshots for that request
 * and writes formatted entries back, unless a later request has replaced it. Selection calls edit
 * only the presentation, and dispose clears the request so observe stops collecting.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.agents.AgentEntry
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.prompt.AgentPromptExistingThreadsSnapshot
import com.intellij.diagnostic.rethrowControlFlowException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update

internal class AgentPromptExistingThreadState(
  private val sessionsMessageResolver: AgentPromptThreadsMessageResolver,
) {
  private val mutableSnapshot = MutableStateFlow(Snapshot())

  /**
   * Only the presentation is exposed, so agentId and request stay private.
   */
  val snapshot: StateFlow<AgentPromptExistingThreadSnapshot> = mutableSnapshot.mapState { it.presentation }

  val selectedExistingThreadId: String?
    get() = snapshot.value.selectedThreadId

  val entries: List<ThreadEntry>
    get() = snapshot.value.entries

  val statusText: String
    get() = snapshot.value.statusText

  fun onUserSelected(threadId: String) {
    // An id that is not among the loaded entries leaves the state unchanged.
    updatePresentation { state ->
      if (state.entries.any { it.id == threadId }) state.copy(selectedThreadId = threadId) else state
    }
  }

  fun restoreSelection(threadId: String?) {
    // No check against entries is made here, so an id can be restored before its thread loads;
    // presentation later drops it if the loaded entries lack it.
    updatePresentation { it.copy(selectedThreadId = threadId) }
  }

  fun clearSelection() {
    restoreSelection(null)
  }

  fun selectedEntry(): ThreadEntry? {
    val state = snapshot.value
    return state.entries.firstOrNull { it.id == state.selectedThreadId }
  }

  fun dispose() {
    // A null request reaches observe through distinctUntilChanged, and collectLatest then cancels
    // the running catalog collection.
    mutableSnapshot.update { it.copy(request = null) }
  }

  fun reload(
    selectedAgentEntry: AgentEntry?,
    workspaceId: SessionWorkspaceId?,
  ) {
    val agentId = selectedAgentEntry?.bridge?.agentId
    // Checks run in order (no agent, agent unable to load threads, missing workspace), and the
    // first match becomes the status text.
    val validationError = when {
      selectedAgentEntry == null -> AgentPromptBundle.message("popup.error.no.agents")
      selectedAgentEntry.canLoadExistingThreads().not() -> {
        AgentPromptBundle.message("popup.error.agent.unavailable", selectedAgentEntry.displayName)
      }
      workspaceId == null -> AgentPromptBundle.message("popup.error.project.path")
      else -> null
    }
    // If the agent entry has no bridge agent id, no request is made even without a validation
    // error, so the status stays at the loading text.
    val request = if (validationError == null && agentId != null && workspaceId != null) {
      Request(agentId, workspaceId)
    }
    else {
      null
    }
    mutableSnapshot.update { state ->
      val keepSelection = validationError == null && agentId == state.agentId
      state.copy(
        agentId = agentId,
        request = request,
        presentation = AgentPromptExistingThreadSnapshot(
          selectedThreadId = state.presentation.selectedThreadId.takeIf { keepSelection },
          statusText = validationError ?: AgentPromptBundle.message("popup.existing.loading"),
        ),
      )
    }
  }

  suspend fun observe(
    threadCatalogClient: AgentPromptThreadCatalogClient,
    isHostActive: () -> Boolean,
  ): Unit {
    mutableSnapshot
      .map { it.request }
      .distinctUntilChanged()
      .collectLatest { request ->
        if (request == null) return@collectLatest
        threadCatalogClient.observeExistingThreads(request.workspaceId, request.agentId)
          .onStart {
            // The refresh result is emitted first, so the list fills before the observed stream
            // changes.
            emit(threadCatalogClient.refreshExistingThreads(request.workspaceId, request.agentId))
          }
          .catch { error ->
            rethrowControlFlowException(error)
            emit(AgentPromptExistingThreadsSnapshot(emptyList(), false, false, true))
          }
          .collect { snapshot ->
            if (!isHostActive()) return@collect

            val loadedEntries = formattedEntries(snapshot)
            mutableSnapshot.update { state ->
              // Results for a request that has since been replaced are ignored
              if (state.request !== request) {
                state
              }
              else {
                state.copy(presentation = presentation(snapshot, loadedEntries, state.presentation))
              }
            }
          }
      }
  }

  /**
   * Unlike observe, there is no request identity check, so the snapshot applies to whatever is
   * currently shown.
   */
  fun applySnapshot(snapshot: AgentPromptExistingThreadsSnapshot) {
    val loadedEntries = formattedEntries(snapshot)
    updatePresentation { presentation(snapshot, loadedEntries, it) }
  }

  fun setPreselection(preferredId: String?) {
    // A preselection only fills an empty selection, and only with an id present in entries.
    updatePresentation { state ->
      if (state.selectedThreadId != null
          || preferredId == null
          || state.entries.any { it.id == preferredId }.not()
      ) {
        state
      }
      else {
        state.copy(selectedThreadId = preferredId)
      }
    }
  }

  private fun formattedEntries(
    snapshot: AgentPromptExistingThreadsSnapshot,
  ): List<ThreadEntry> {
    // Error snapshots yield no entries; presentation sets their status text.
    if (snapshot.hasError) return emptyList()

    // Now is read once, so all entries are timed against the same instant.
    val now = System.currentTimeMillis()
    val nowText = sessionsMessageResolver.resolve("toolwindow.time.now") ?: AgentPromptBundle.message("popup.time.now")
    val unknownText = sessionsMessageResolver.resolve("toolwindow.time.unknown") ?: AgentPromptBundle.message("popup.time.unknown")
    return formatExistingThreadEntries(snapshot, now, nowText, unknownText) { idPrefix ->
      sessionsMessageResolver.resolve("toolwindow.thread.fallback.title", null, idPrefix)
      ?: AgentPromptBundle.message("popup.existing.fallback.title", idPrefix)
    }
  }

  private fun presentation(
    snapshot: AgentPromptExistingThreadsSnapshot,
    loadedEntries: List<ThreadEntry>,
    state: AgentPromptExistingThreadSnapshot,
  ): AgentPromptExistingThreadSnapshot {
    // A previous selection is kept if it is still loaded; otherwise a lone entry is auto-selected.
    // For example, if the old id is gone and the only entry is "t1", the result is "t1"; with two
    // entries it is null.
    val selectedThreadId = state.selectedThreadId
      ?.takeIf { selectedId -> loadedEntries.any { it.id == selectedId } }
      ?: loadedEntries.singleOrNull()?.id
    val statusText = when {
      snapshot.hasError -> AgentPromptBundle.message("popup.existing.error")
      // Once loading has finished, the empty message is chosen regardless of how many entries
      // there are.
      !snapshot.isLoading && snapshot.hasLoaded -> AgentPromptBundle.message("popup.existing.empty")
      else -> AgentPromptBundle.message("popup.existing.loading")
    }
    return AgentPromptExistingThreadSnapshot(
      entries = loadedEntries,
      selectedThreadId = selectedThreadId,
      statusText = statusText,
    )
  }

  private fun updatePresentation(
    transform: (AgentPromptExistingThreadSnapshot) -> AgentPromptExistingThreadSnapshot,
  ) {
    // update may retry the lambda under contention, so transform should have no side effects.
    mutableSnapshot.update { it.copy(presentation = transform(it.presentation)) }
  }

  // Compared by identity, so every reload starts a new observation
  private class Request(
    val agentId: AgentId,
    val workspaceId: SessionWorkspaceId,
  )

  /**
   * agentId is stored apart from request, so reload can compare agents even when the previous
   * request was null.
   */
  private data class Snapshot(
    val agentId: AgentId? = null,
    val request: Request? = null,
    val presentation: AgentPromptExistingThreadSnapshot = AgentPromptExistingThreadSnapshot(),
  )
}
