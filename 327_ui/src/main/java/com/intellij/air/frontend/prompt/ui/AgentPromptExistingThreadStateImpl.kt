/*
 * Merges a catalog of existing threads with a locally held selection into one snapshot stream for
 * the prompt popup. The selection lives in the `choice` flow, and `snapshot` recomputes the
 * entries, selected id, empty text and catalog status whenever the catalog or the choice changes.
 * A collector started at construction rewrites the choice on each catalog update. The public
 * methods change the choice for user picks, restores, clears and preselection.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.core.combineState
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.prompt.AgentPromptExistingThreadEntry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class AgentPromptExistingThreadStateImpl(
  private val catalog: AgentPromptExistingThreadCatalogState,
  private val sessionsMessageResolver: AgentPromptThreadsMessageService,
  private val targetDefaultsState: AgentPromptTargetDefaultsState,
  scope: CoroutineScope,
) : AgentPromptExistingThreadState {

  /**
   * Keeps both the thread id and its session key, so a thread can still be found by key when its
   * id is not listed. userRevision counts user picks, and defaultRevision stores the defaults
   * selectionRevision seen at the latest pick.
   */
  internal data class Choice(
    val agentId: AgentId? = null,
    val threadId: String? = null,
    val agentSessionKey: String? = null,
    val userRevision: Long = 0,
    val defaultRevision: Long = 0,
  ) {
    fun listedIn(threads: List<AgentPromptExistingThreadEntry>): AgentPromptExistingThreadEntry? {
      // No chosen id means no match, even when a session key is still stored.
      val listedThreadId = threadId ?: return null
      val listed = threads.firstOrNull { it.id == listedThreadId }
      if (listed != null) {
        return listed
      }
      return agentSessionKey
        ?.let { key -> threads.firstOrNull { it.agentSessionKey == key } }
    }

    /**
     * The key is copied from the matching entry, so an id that is absent from the list leaves the
     * key null.
     */
    fun choosing(
      threadId: String?,
      threads: List<AgentPromptExistingThreadEntry>,
    ): Choice = copy(
      threadId = threadId,
      agentSessionKey = threads.firstOrNull { it.id == threadId }?.agentSessionKey,
    )
  }

  private val choice = MutableStateFlow(Choice())

  override val snapshot: StateFlow<AgentPromptExistingThreadSnapshot> =
    combineState(catalog.snapshot, choice) { source, current ->
      val entries = formattedEntries(source)
      // A choice recorded for another agent is ignored here; a null agentId means no agent was
      // recorded yet.
      val requested = current.threadId?.takeIf {
        current.agentId == null || current.agentId == source.agentId
      }
      // While the catalog loads, the requested id is kept unchecked. Once it has loaded, an
      // unmatched request falls back to the only entry, if there is exactly one. For example, a
      // loaded catalog with one thread and no request selects that thread.
      val selected = when {
        source.contextError != null || source.catalog.hasError -> null
        source.catalog.isLoading || !source.catalog.hasLoaded -> requested
        requested != null -> current.listedIn(source.catalog.threads)?.id ?: entries.singleOrNull()?.id
        else -> entries.singleOrNull()?.id
      }
      AgentPromptExistingThreadSnapshot(
        entries = entries,
        selectedThreadId = selected,
        emptyText = source.contextError
          ?: if (source.catalog.hasError) {
            AgentPromptBundle.message("popup.existing.error")
          } else if (!source.catalog.isLoading && source.catalog.hasLoaded) {
            AgentPromptBundle.message("popup.existing.empty")
          } else {
            AgentPromptBundle.message("popup.existing.loading")
          },
        catalogStatus = when {
          source.contextError != null || source.catalog.hasError -> AgentPromptExistingThreadCatalogStatus.FAILED
          source.catalog.isLoading || !source.catalog.hasLoaded -> AgentPromptExistingThreadCatalogStatus.PREPARING
          else -> AgentPromptExistingThreadCatalogStatus.READY
        },
        userRevision = current.userRevision,
        defaultRevision = current.defaultRevision,
      )
    }

  init {
    // Keep the choice in sync with the catalog: drop it on agent change or failure, re-resolve it once loaded.
    scope.launch(start = CoroutineStart.UNDISPATCHED) {
      catalog.snapshot.collect { source ->
        choice.update { current ->
          val sameAgent = current.agentId == null || current.agentId == source.agentId
          val threads = source.catalog.threads
          val next = if (sameAgent && source.contextError == null && !source.catalog.hasError) {
            if (!source.catalog.isLoading && source.catalog.hasLoaded) {
              // Once loading ends, the stored choice is pinned to the resolved id, or to the
              // single thread, and its key is refreshed.
              current.choosing(current.listedIn(threads)?.id ?: threads.singleOrNull()?.id, threads)
            }
            else {
              current
            }
          }
          else {
            current.copy(threadId = null, agentSessionKey = null)
          }
          // The agent is always recorded, so the next agent change can be detected.
          next.copy(agentId = source.agentId)
        }
      }
    }
  }

  override fun onUserSelected(threadId: String) {
    // Ids missing from the shown entries are ignored; the list is empty while the catalog is in
    // error.
    if (snapshot.value.entries.none { it.id == threadId }) {
      return
    }
    val source = catalog.snapshot.value
    val defaultRevision = targetDefaultsState.snapshot.value.selectionRevision
    choice.update { current ->
      current.choosing(threadId, source.catalog.threads).copy(
        agentId = source.agentId,
        userRevision = current.userRevision + 1,
        defaultRevision = defaultRevision,
      )
    }
  }

  /**
   * Unlike onUserSelected, this neither checks the id against the entries nor bumps the revisions.
   */
  override fun restoreSelection(threadId: String?) {
    val source = catalog.snapshot.value
    choice.update { current ->
      current.choosing(threadId, source.catalog.threads).copy(agentId = source.agentId)
    }
  }

  override fun clearSelection() {
    restoreSelection(null)
  }

  override fun setPreselection(preferredId: String?) {
    if (preferredId == null || snapshot.value.entries.none { it.id == preferredId }) {
      return
    }
    choice.update { current ->
      val source = catalog.snapshot.value
      // This fills the selection only when none is shown. It reads `snapshot` inside the update
      // lambda, which may run again if the flow is updated concurrently.
      if (snapshot.value.selectedThreadId == null) {
        current.choosing(preferredId, source.catalog.threads).copy(agentId = source.agentId)
      }
      else {
        current
      }
    }
  }

  /**
   * Each label comes from the sessions resolver when it has one, and from the popup bundle
   * otherwise.
   */
  private fun formattedEntries(source: AgentPromptExistingThreadCatalogSnapshot): List<ThreadEntry> {
    if (source.contextError != null || source.catalog.hasError) {
      return emptyList()
    }
    return formatExistingThreadEntries(
      source.catalog,
      System.currentTimeMillis(),
      sessionsMessageResolver.resolve("toolwindow.time.now") ?: AgentPromptBundle.message("popup.time.now"),
      sessionsMessageResolver.resolve("toolwindow.time.unknown") ?: AgentPromptBundle.message("popup.time.unknown"),
    ) { idPrefix ->
      sessionsMessageResolver.resolve("toolwindow.thread.fallback.title", null, idPrefix)
      ?: AgentPromptBundle.message("popup.existing.fallback.title", idPrefix)
    }
  }
}
