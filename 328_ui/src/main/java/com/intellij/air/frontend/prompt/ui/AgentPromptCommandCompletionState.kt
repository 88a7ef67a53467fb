/*
 * Tracks one command-completion load at a time: a snapshot pairs the current load with its
 * entries, and null entries mean the load is still running. refresh or the context collector in
 * observe installs a new load. The second collector in observe fetches entries from the client for
 * each new load and hands them to complete. await and entriesFor read the results and only return
 * entries that belong to the load or request they were asked about.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.prompt.AgentPromptCommandCompletionEntry
import com.intellij.air.shared.prompt.AgentPromptCommandCompletionRequest
import com.intellij.diagnostic.rethrowControlFlowException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class AgentPromptCommandCompletionState {
  private val mutableSnapshot = MutableStateFlow(AgentPromptCommandCompletionStateSnapshot())

  val snapshot: StateFlow<AgentPromptCommandCompletionStateSnapshot> = mutableSnapshot.asStateFlow()

  /**
   * Always replaces the snapshot, even for an equal request, so a pending await on the old load
   * returns an empty list; a null request clears the state and returns null.
   */
  fun refresh(request: AgentPromptCommandCompletionRequest?): AgentPromptCommandCompletionLoad? =
    loading(request).also { next ->
      mutableSnapshot.value = next
    }.load

  /**
   * Matching uses request equality, so entries from a different request, or a load that is still
   * running, give an empty list.
   */
  fun entriesFor(request: AgentPromptCommandCompletionRequest?): List<AgentPromptCommandCompletionEntry> =
    snapshot.value.let { current ->
      current.entries.orEmpty().takeIf { current.load?.request == request }.orEmpty()
    }

  suspend fun await(load: AgentPromptCommandCompletionLoad?): List<AgentPromptCommandCompletionEntry> {
    if (load == null) return emptyList()
    // Wait until this load has finished or has been replaced by another one
    return snapshot
      .first { it.load !== load || it.entries != null }
      .takeIf { it.load === load }
      ?.entries
      .orEmpty()
  }

  suspend fun observe(
    contexts: Flow<AgentPromptCommandCompletionRequest>,
    client: AgentPromptCommandCompletionClient,
  ) {
    coroutineScope {
      // UNDISPATCHED starts collecting contexts at once, before the load collector below
      // subscribes to the snapshot.
      launch(start = CoroutineStart.UNDISPATCHED) {
        contexts.distinctUntilChanged().collect { request ->
          mutableSnapshot.update { current ->
            if (current.load?.request == request) {
              current
            } else {
              loading(request)
            }
          }
        }
      }
      snapshot
        .map { it.load }
        .distinctUntilChanged()
        .collectLatest { load ->
          if (load == null) {
            return@collectLatest
          }
          val entries = try {
            withContext(Dispatchers.Default) {
              client.listPromptCommandCompletionEntries(load.request.projectPaths, load.request.agentId)
            }
          }
          catch (e: Throwable) {
            // Cancellation and other control-flow exceptions propagate; any other failure
            // completes the load with an empty list, so awaiters stop waiting.
            rethrowControlFlowException(e)
            emptyList()
          }
          complete(load, entries)
        }
    }
  }

  internal fun complete(load: AgentPromptCommandCompletionLoad, entries: List<AgentPromptCommandCompletionEntry>) {
    val accepted = entries.toList()
    // The identity check drops results for a load that has since been replaced.
    mutableSnapshot.update { current ->
      if (current.load === load) {
        current.copy(entries = accepted)
      } else {
        current
      }
    }
  }

  private fun loading(request: AgentPromptCommandCompletionRequest?): AgentPromptCommandCompletionStateSnapshot =
    if (request == null) {
      AgentPromptCommandCompletionStateSnapshot()
    } else {
      AgentPromptCommandCompletionStateSnapshot(
        load = AgentPromptCommandCompletionLoad(request.copy(projectPaths = request.projectPaths.toList())),
        entries = null,
      )
    }
}
