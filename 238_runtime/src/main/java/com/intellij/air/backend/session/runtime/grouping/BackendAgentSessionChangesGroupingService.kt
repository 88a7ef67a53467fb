/*
 * Keeps a per-project index of which Agent Sessions own which changed files, built from a
 * changed-files snapshot flow and a sessions-state flow, and tells change trees to refresh when it
 * changes. Collection starts lazily on the first `currentIndex` call. A small state machine (IDLE,
 * STARTING, COLLECTING) moves through resolving sources, starting the changed-files source, a
 * one-time sessions refresh request, and then one coroutine that combines, debounces and publishes
 * the index. Any failure drops the state back to IDLE so a later call retries. Each kind of
 * failure is logged once, until a success clears its flag.
 */
package com.intellij.air.backend.session.runtime.grouping

import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.openapi.vcs.changes.ChangesViewModifier
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private val LOG = logger<BackendAgentSessionChangesGroupingService>()

@Service(Service.Level.PROJECT)
class BackendAgentSessionChangesGroupingService(
  private val project: Project,
  private val scope: CoroutineScope,
  private val sourcesProvider: () -> BackendAgentSessionChangesGroupingSources,
) {
  @Suppress("unused")
  constructor(project: Project, scope: CoroutineScope) : this(
    project = project,
    scope = scope,
    sourcesProvider = { BackendAgentSessionChangesGroupingCompositionRoot.createSources(project) },
  )

  // Kotlin's `lazy` does not cache an exception from `sourcesProvider`, so a failed resolution is
  // tried again on the next access.
  private val sources by lazy(LazyThreadSafetyMode.SYNCHRONIZED, sourcesProvider)
  // Starts as EMPTY, and `currentIndex` keeps returning EMPTY until the first debounced index is
  // published.
  private val derivedIndex = MutableStateFlow(BackendAgentSessionChangesIndex.EMPTY)
  private val collectionState = AtomicReference(GroupingCollectionState.IDLE)
  // Makes sure only one sessions refresh is sent across all callers; it is cleared again when the
  // request fails, so a later call can retry.
  private val initialSessionsRefreshRequested = AtomicBoolean(false)

  // These once-per-failure flags keep repeated retries from flooding the log; the matching success
  // path clears each one, so a later relapse is logged again.
  private val sourceResolutionFailureReported = AtomicBoolean(false)
  private val changedFilesStartFailureReported = AtomicBoolean(false)
  private val sessionsRefreshFailureReported = AtomicBoolean(false)
  private val dataFlowFailureReported = AtomicBoolean(false)
  private val changeTreePublishFailureReported = AtomicBoolean(false)

  // Does not wait for collection. It returns whatever index was last published, so early calls
  // usually see EMPTY.
  fun currentIndex(): BackendAgentSessionChangesIndex {
    startCollecting()
    return derivedIndex.value
  }

  // Only the caller that moves the state from IDLE to STARTING launches the data flow; failures fall back to IDLE so a later call retries.
  private fun startCollecting() {
    while (true) {
      when (collectionState.get()) {
        // Already collecting, so the only remaining job is retrying the initial sessions refresh
        // if an earlier request failed.
        GroupingCollectionState.COLLECTING -> {
          val resolvedSources = resolveSources()
          if (resolvedSources == null) {
            collectionState.set(GroupingCollectionState.IDLE)
          }
          else {
            requestInitialSessionsRefresh(resolvedSources)
          }
          return
        }
        // Another caller is mid-start; this one returns without waiting for it.
        GroupingCollectionState.STARTING -> return
        GroupingCollectionState.IDLE -> {
          // Lost the race, so loop and act on whatever state the winner set.
          if (!collectionState.compareAndSet(GroupingCollectionState.IDLE, GroupingCollectionState.STARTING)) {
            continue
          }
          try {
            val resolvedSources = resolveSources()
            if (resolvedSources == null) {
              collectionState.set(GroupingCollectionState.IDLE)
              return
            }
            if (!startChangedFilesSource(resolvedSources)) {
              collectionState.set(GroupingCollectionState.IDLE)
              return
            }
            requestInitialSessionsRefresh(resolvedSources)
            // COLLECTING is set before the launch, so a coroutine that fails at once resets to
            // IDLE after this line instead of being overwritten by it.
            collectionState.set(GroupingCollectionState.COLLECTING)
            launchDataFlow(resolvedSources)
          }
          catch (error: CancellationException) {
            collectionState.set(GroupingCollectionState.IDLE)
            throw error
          }
          catch (error: Throwable) {
            collectionState.set(GroupingCollectionState.IDLE)
            if (dataFlowFailureReported.compareAndSet(false, true)) {
              LOG.warn("Failed to start the backend Agent Sessions change-tree grouping data flow", error)
            }
          }
          return
        }
      }
    }
  }

  private fun resolveSources(): BackendAgentSessionChangesGroupingSources? {
    return try {
      // Reading the lazy property is what runs `sourcesProvider` the first time.
      val resolvedSources = sources
      sourceResolutionFailureReported.set(false)
      resolvedSources
    }
    catch (error: CancellationException) {
      throw error
    }
    catch (error: Throwable) {
      if (sourceResolutionFailureReported.compareAndSet(false, true)) {
        LOG.warn("Failed to resolve the authoritative sources for backend Agent Sessions grouping", error)
      }
      null
    }
  }

  // StateFlows always hold a value, so `combine` emits as soon as collection begins and again
  // whenever either input changes. The collection never completes normally, so it ends only by
  // cancellation or an exception, and both reset the state to IDLE so the next `currentIndex`
  // launches a new flow.
  private fun launchDataFlow(resolvedSources: BackendAgentSessionChangesGroupingSources) {
    scope.launch(CoroutineName("Backend Agent Sessions change-tree grouping data flow")) {
      try {
        resolvedSources.changedFilesSnapshot
          .combine(resolvedSources.sessionsState) { snapshot, state ->
            buildBackendAgentSessionChangesIndex(
              changedFiles = snapshot,
              sessions = state,
            )
          }
          .distinctUntilChanged()
          .debounce(REFRESH_DEBOUNCE)
          .collect { newIndex ->
            publishDerivedIndex(newIndex)
          }
      }
      catch (error: CancellationException) {
        collectionState.set(GroupingCollectionState.IDLE)
        throw error
      }
      catch (error: Throwable) {
        collectionState.set(GroupingCollectionState.IDLE)
        if (dataFlowFailureReported.compareAndSet(false, true)) {
          LOG.warn("Backend Agent Sessions change-tree grouping data flow stopped while deriving the ownership index", error)
        }
      }
    }
  }
  // Returns false instead of throwing, so `startCollecting` can go back to IDLE and retry on a
  // later call.
  private fun startChangedFilesSource(resolvedSources: BackendAgentSessionChangesGroupingSources): Boolean {
    return try {
      resolvedSources.startChangedFiles()
      changedFilesStartFailureReported.set(false)
      true
    }
    catch (error: CancellationException) {
      throw error
    }
    catch (error: Throwable) {
      if (changedFilesStartFailureReported.compareAndSet(false, true)) {
        LOG.warn("Failed to start the authoritative changed-files source for backend Agent Sessions grouping", error)
      }
      false
    }
  }

  private fun requestInitialSessionsRefresh(resolvedSources: BackendAgentSessionChangesGroupingSources) {
    if (!initialSessionsRefreshRequested.compareAndSet(false, true)) {
      return
    }
    try {
      resolvedSources.requestSessionsRefresh()
      sessionsRefreshFailureReported.set(false)
    }
    catch (error: CancellationException) {
      initialSessionsRefreshRequested.set(false)
      throw error
    }
    catch (error: Throwable) {
      initialSessionsRefreshRequested.set(false)
      if (sessionsRefreshFailureReported.compareAndSet(false, true)) {
        LOG.warn("Failed to request the initial Agent Sessions refresh for the change-tree grouping", error)
      }
    }
  }

  private suspend fun publishDerivedIndex(newIndex: BackendAgentSessionChangesIndex) {
    // A published value proves the data flow works, so a later data flow failure is logged again.
    dataFlowFailureReported.set(false)
    // A restarted flow may produce an index equal to the one kept from the previous run, and this
    // check skips a change-tree refresh in that case.
    if (derivedIndex.value == newIndex) {
      return
    }
    derivedIndex.value = newIndex
    refreshChangeTrees()
  }

  private suspend fun refreshChangeTrees() {
    // The change-view notification is sent on the EDT and skipped once the project is disposed.
    withContext(Dispatchers.EDT) {
      if (project.isDisposed) {
        return@withContext
      }
      try {
        project.messageBus
          .syncPublisher(ChangesViewModifier.TOPIC)
          .updated()
        changeTreePublishFailureReported.set(false)
      }
      catch (error: CancellationException) {
        throw error
      }
      catch (error: Throwable) {
        if (changeTreePublishFailureReported.compareAndSet(false, true)) {
          LOG.warn("Failed to refresh change trees after an Agent Sessions attribution update", error)
        }
      }
    }
  }
}
