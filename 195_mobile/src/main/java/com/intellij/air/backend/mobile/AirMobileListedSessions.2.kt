package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.ahp.AirAhpListedSession
import com.intellij.air.backend.mobile.ahp.failureUnlessCallerCancelled
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.runtime.model.AgentArchivedThreadsState
import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.runtime.service.AgentArchivedThreadsService
import com.intellij.air.backend.session.runtime.service.AgentThreadArchiveService
import com.intellij.air.backend.session.runtime.service.ChatOpenability
import com.intellij.air.backend.session.runtime.service.agentSessionLiveRuntimes
import com.intellij.air.backend.session.runtime.service.chatOpenability
import com.intellij.air.backend.session.runtime.state.AgentThreadsStateStore
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.AgentLaunchRouteAvailability
import com.intellij.air.shared.session.state.AgentSessionLiveRuntimeDto
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The sessions Remote Control lists: the desktop's rows ([presented]) packed
 * into [candidates], which [listed] filters against the sessions [threadsIn]
 * reports per project. The list windows stay open only while some caller holds
 * [holdListWindow].
 */
internal class AirMobileListedSessions(
  scope: CoroutineScope,
  /** The live desktop projects this list covers. */
  private val projectCatalogue: AirMobileProjectCatalogue,
  catalogueChanges: Flow<*>,
  rows: Flow<AgentThreadsState> = service<AgentThreadsStateStore>().state,
  doneRows: StateFlow<AgentArchivedThreadsState> = service<AgentArchivedThreadsService>().presentedStateFlow(),
  private val loadDoneRows: () -> Unit = { service<AgentArchivedThreadsService>().ensureLoaded() },
  liveRuntimes: Flow<Map<LocalSessionIdentity, AgentSessionLiveRuntimeDto>> = agentSessionLiveRuntimes(),
  pendingDones: StateFlow<Set<LocalSessionIdentity>> = service<AgentThreadArchiveService>().pendingDones(),
  private val availabilityOf: (AirMobileProjectTarget) -> (AgentLaunchRoute) -> AgentLaunchRouteAvailability = ::ideAvailabilityOf,
  private val threadsIn: (SessionLogPathKey) -> Set<String> = ::threadIdsIn,
  private val openability: (AgentThread, AgentSessionLiveRuntimeDto?, routeAvailability: (AgentLaunchRoute) -> AgentLaunchRouteAvailability) -> ChatOpenability =
    { row, live, availability -> chatOpenability(row, live, availability) },
  private val windows: AirMobileListWindows = AirMobileListWindows.ide(),
) : AirMobileListedDoneStates, AirMobileDesktopList {
  /** How many callers hold the list window. */
  private val readers = MutableStateFlow(0)

  init {
    scope.launch {
      try {
        // The reader count is reduced to whether anyone reads, so the windows are updated or
        // released only when the count crosses zero. A catalogue change while reading updates them
        // to the new snapshot. Nothing runs before catalogueChanges first emits.
        readers.map { it > 0 }.distinctUntilChanged().combine(catalogueChanges) { reading, _ -> reading }.collect { reading ->
          if (reading) {
            windows.update(windowOf(projectCatalogue.currentSnapshot()))
            // Requested again on every catalogue change while someone reads.
            loadDoneRows()
          }
          else windows.release()
        }
      }
      finally {
        // Release the windows however collection ends, cancellation included.
        windows.release()
      }
    }
  }

  /**
   * The desktop's rows, with the dones still in flight carried over from the
   * previous emission.
   */
  override val presented: StateFlow<AirMobilePresentedRows> = combine(rows, doneRows, pendingDones) { state, _, pending ->
    PresentedRead(AirMobilePresentedRows.of(state, doneRows.value), pending)
  }
    .runningFold(AirMobilePresentedRows.NONE) { previous, read -> read.rows.withDonesInFlight(previous, read.pendingDones) }
    .conflate().distinctUntilChanged().flowOn(Dispatchers.Default)
    .stateIn(scope, SharingStarted.Eagerly, AirMobilePresentedRows.NONE)

  /** The listable rows; a failed read keeps the previous list. */
  val candidates: StateFlow<List<AirAhpListedSession>> = combine(presented, liveRuntimes, catalogueChanges) { rows, live, _ ->
    readCandidates(projectCatalogue.currentSnapshot(), rows, live)
  }
    .runningFold(emptyList<AirAhpListedSession>()) { previous, read ->
      when (read) {
        is ListedRead -> read.rows
        // A failed read keeps the last good list rather than emptying it.
        FailedRead -> previous
      }
    }
    .conflate().distinctUntilChanged().flowOn(Dispatchers.Default)
    .stateIn(scope, SharingStarted.Eagerly, emptyList())

  /** The last successful [threadsIn] read per project, served when a later read fails. */
  private val lastPublished = ConcurrentHashMap<SessionLogPathKey, Set<String>>()

  /** Keeps the list windows open until the caller is cancelled. */
  override suspend fun holdListWindow() {
    readers.update { it + 1 }
    try {
      awaitCancellation()
    }
    finally {
      // Runs on cancellation too, so the count never keeps a departed holder and the windows can
      // be released.
      readers.update { it - 1 }
    }
  }

  // listed() is filtered from candidates.value, so a change there is the signal to call it again.
  override val listedChanges: Flow<*> get() = candidates

  /** Packs [rows] into listable sessions; a failure reads as [FailedRead]. */
  private suspend fun readCandidates(
    snapshot: AirMobileProjectCatalogueSnapshot?,
    rows: AirMobilePresentedRows,
    live: Map<LocalSessionIdentity, AgentSessionLiveRuntimeDto?>,
  ): CandidateRead =
    try {
      ListedRead(listedCandidatesOf(snapshot, rows, live, availabilityOf, openability))
    }
    catch (t: Throwable) {
      val failure = t.failureUnlessCallerCancelled()

      LOG.warn("Remote Control could not read the rows of the session list: ${failure.stack}")
      FailedRead
    }

  override fun listed(): List<AirAhpListedSession> {
    val candidates = candidates.value

    // An empty list needs no threadsIn reads.
    if (candidates.isEmpty()) return candidates
    // Caches each project's read for this call only, so rows sharing a project cost one threadsIn
    // call. getOrPut does not keep a null result, so a project with no read is retried for each of
    // its rows.
    val publishedBySelf = HashMap<SessionLogPathKey, Set<String>?>()

    return candidates.filter { candidate ->
      val published = publishedBySelf.getOrPut(candidate.ref.pathKey) { publishedIn(candidate.ref.pathKey) }
      // A project whose sessions could never be read drops its rows.
      published != null && candidate.ref.localSessionId.value !in published
    }
  }

  override suspend fun awaitShown(ref: SessionRef, archived: Boolean) {
    // Returns at once when ref is not listed or already shows the wanted archived state. It
    // rechecks only when candidates emits, not when a project's threadsIn result changes.
    candidates.first { listed().none { it.ref == ref && it.row.archived != archived } }
  }

  /**
   * One project's session ids from [threadsIn], refreshing [lastPublished];
   * on failure, the last successful read, if any.
   */
  private fun publishedIn(pathKey: SessionLogPathKey): Set<String>? =
    try {
      threadsIn(pathKey).also { lastPublished[pathKey] = it }
    }
    catch (t: Throwable) {
      LOG.warn("Remote Control could not read the sessions of ${pathKey.projectPath}; it lists the rows of its last read: ${t.stackTraceToString()}")
      // Null when no read ever succeeded, which drops every row of that project in listed().
      lastPublished[pathKey]
    }

  private companion object {
    private val LOG = logger<AirMobileListedSessions>()
  }
}
