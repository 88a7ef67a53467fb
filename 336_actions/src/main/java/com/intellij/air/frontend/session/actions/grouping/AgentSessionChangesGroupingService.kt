/*
 * Keeps a project-wide index that groups Changed Files by agent session. It builds that index from
 * two snapshot flows and republishes it to the change trees. The first caller resolves the
 * sources, turns on the changed-files source and requests one sessions refresh. It then launches a
 * coroutine that combines both snapshots into an AgentSessionChangesIndex, drops repeats,
 * debounces, stores the result and notifies the change trees on the EDT. A three-state atomic
 * (IDLE, STARTING, COLLECTING) makes sure only one caller starts collection. Each kind of failure
 * is logged once through its own flag, and that flag is cleared by the next success of the same
 * step.
 */
package com.intellij.air.frontend.session.actions.grouping

import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.vcs.changes.ChangesViewModifier
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Project-owned lifecycle for frontend-local Changed Files attribution.
 */
@Service(Service.Level.PROJECT)
class AgentSessionChangesGroupingService internal constructor(
  private val project: Project,
  private val scope: CoroutineScope,
  private val sourcesProvider: () -> AgentSessionChangesGroupingSources,
) {
  /**
   * Builds the sources through AgentSessionChangesGroupingCompositionRoot; the internal
   * constructor lets a different provider be passed in.
   */
  constructor(project: Project, scope: CoroutineScope) : this(
    project,
    scope,
    sourcesProvider = { AgentSessionChangesGroupingCompositionRoot.createSources(project) },
  )

  companion object {
    // checkNotNull throws IllegalStateException if the project returns no instance.
    fun getInstance(project: Project): AgentSessionChangesGroupingService =
      checkNotNull(project.getService(AgentSessionChangesGroupingService::class.java))
  }

  /**
   * Kotlin's synchronized lazy does not cache a thrown exception, so if sourcesProvider fails, the
   * next access runs it again.
   */
  private val sources: AgentSessionChangesGroupingSources by lazy(LazyThreadSafetyMode.SYNCHRONIZED, sourcesProvider)

  /**
   * Starts as EMPTY, so currentIndex returns EMPTY until the first debounced index is published.
   */
  private val derivedIndex = MutableStateFlow(AgentSessionChangesIndex.EMPTY)

  /**
   * Moves IDLE to STARTING to COLLECTING, and falls back to IDLE when startup fails or the data
   * flow ends with an exception.
   */
  private val collectionState = AtomicReference(GroupingCollectionState.IDLE)

  /**
   * Set by the first refresh attempt and cleared again if that attempt throws, so a later call
   * retries it.
   */
  private val initialSessionsRefreshRequested = AtomicBoolean(false)

  private val sessionsRefreshRequests = AtomicInteger(0)

  /**
   * Each of these flags turns true when its first failure is logged and false on the next success,
   * so a failure that comes back after a recovery is logged again.
   */
  private val sourceResolutionFailureReported = AtomicBoolean(false)

  private val sourceActivationFailureReported = AtomicBoolean(false)

  private val settingsReadFailureReported = AtomicBoolean(false)

  private val sessionsRefreshFailureReported = AtomicBoolean(false)

  private val dataFlowFailureReported = AtomicBoolean(false)

  private val changeTreePublishFailureReported = AtomicBoolean(false)

  val isCollecting: Boolean
    get() = collectionState.get() == GroupingCollectionState.COLLECTING

  val sessionsRefreshRequestCount: Int
    get() = sessionsRefreshRequests.get()

  /**
   * Returns EMPTY in several cases: the sources cannot be resolved, another caller is still
   * STARTING, or the setting is off or cannot be read.
   */
  fun currentIndex(): AgentSessionChangesIndex {
    val sources = startCollectingAndGetSources() ?: return AgentSessionChangesIndex.EMPTY
    if (!isChangedFilesEnabled(sources)) {
      return AgentSessionChangesIndex.EMPTY
    }
    return derivedIndex.value
  }

  fun startCollecting() {
    startCollectingAndGetSources()
  }

  private fun startCollectingAndGetSources(): AgentSessionChangesGroupingSources? {
    // The loop repeats only when the IDLE-to-STARTING compareAndSet loses a race; the state is
    // then read again.
    while (true) {
      when (collectionState.get()) {
        GroupingCollectionState.COLLECTING -> {
          // The lazy usually returns the cached sources here, and the call retries the initial
          // refresh if an earlier attempt failed.
          val collectingSources = resolveSources() ?: return null
          requestInitialSessionsRefresh(collectingSources)
          return collectingSources
        }
        // Does not wait for the caller that is starting up, so concurrent callers during startup
        // get null and then EMPTY.
        GroupingCollectionState.STARTING -> return null
        GroupingCollectionState.IDLE -> {
          if (!collectionState.compareAndSet(GroupingCollectionState.IDLE, GroupingCollectionState.STARTING)) {
            continue
          }

          return try {
            val startingSources = resolveSources()
            if (startingSources == null) {
              collectionState.set(GroupingCollectionState.IDLE)
              return null
            }
            if (!activateChangedFilesSource(startingSources)) {
              collectionState.set(GroupingCollectionState.IDLE)
              return null
            }
            requestInitialSessionsRefresh(startingSources)
            // The state is set before launch, so a data flow that fails at once and sets IDLE is
            // not then overwritten with COLLECTING.
            collectionState.set(GroupingCollectionState.COLLECTING)
            launchDataFlow(startingSources)
            startingSources
          }
          catch (e: CancellationException) {
            collectionState.set(GroupingCollectionState.IDLE)
            throw e
          }
          catch (e: Throwable) {
            collectionState.set(GroupingCollectionState.IDLE)
            // This flag is shared with the failure path of the data flow and is cleared by
            // publishDerivedIndex on each emission.
            if (dataFlowFailureReported.compareAndSet(false, true)) {
              LOG.warn("Failed to start the frontend Agent Sessions change-tree grouping data flow", e)
            }
            null
          }
        }
      }
    }
  }

  private fun resolveSources(): AgentSessionChangesGroupingSources? {
    return try {
      sources.also {
        sourceResolutionFailureReported.set(false)
      }
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (e: Throwable) {
      if (sourceResolutionFailureReported.compareAndSet(false, true)) {
        LOG.warn("Failed to resolve the authoritative sources for frontend Agent Sessions grouping", e)
      }
      null
    }
  }

  @OptIn(FlowPreview::class)
  private fun launchDataFlow(resolvedSources: AgentSessionChangesGroupingSources) {
    scope.launch(CoroutineName("Frontend Agent Sessions change-tree grouping data flow")) {
      try {
        // combine emits once both flows have a value, then again on every emission from either.
        // distinctUntilChanged drops equal indices. debounce keeps only the last index of a burst,
        // so three changes within 50 ms give one publish.
        combine(
          flow = resolvedSources.changedFilesSnapshot,
          flow2 = resolvedSources.sessionsSnapshot,
          transform = { changedFiles, sessions ->
            buildAgentSessionChangesIndex(
              changedFiles = changedFiles,
              sessions = sessions,
            )
          },
        )
          .distinctUntilChanged()
          .debounce(REFRESH_DEBOUNCE)
          .collect(::publishDerivedIndex)
      }
      catch (e: CancellationException) {
        // Returning to IDLE lets a later startCollecting activate the source and launch a new
        // flow. initialSessionsRefreshRequested stays true, so the sessions refresh is not
        // requested again.
        collectionState.set(GroupingCollectionState.IDLE)
        throw e
      }
      catch (e: Throwable) {
        collectionState.set(GroupingCollectionState.IDLE)
        if (dataFlowFailureReported.compareAndSet(false, true)) {
          LOG.warn("Frontend Agent Sessions change-tree grouping data flow stopped while deriving the ownership index", e)
        }
      }
    }
  }

  private fun activateChangedFilesSource(
    resolvedSources: AgentSessionChangesGroupingSources,
  ): Boolean {
    return try {
      // A false result fails startup just like an exception does, but nothing is logged.
      resolvedSources.activateChangedFiles().also {
        sourceActivationFailureReported.set(false)
      }
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (e: Throwable) {
      if (sourceActivationFailureReported.compareAndSet(false, true)) {
        LOG.warn("Failed to activate the authoritative changed-files RPC source for frontend Agent Sessions grouping", e)
      }
      false
    }
  }

  // Reads the current Changed Files setting on every call.
  private fun isChangedFilesEnabled(
    resolvedSources: AgentSessionChangesGroupingSources,
  ): Boolean {
    // If the read throws, the setting counts as disabled, and currentIndex then returns EMPTY.
    return try {
      resolvedSources.isChangedFilesEnabled().also {
        settingsReadFailureReported.set(false)
      }
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (e: Throwable) {
      if (settingsReadFailureReported.compareAndSet(false, true)) {
        LOG.warn("Failed to read the Changed Files setting for frontend Agent Sessions grouping", e)
      }
      false
    }
  }

  private fun requestInitialSessionsRefresh(
    resolvedSources: AgentSessionChangesGroupingSources,
  ) {
    // compareAndSet lets only one caller issue the refresh, even when several are in COLLECTING at
    // once.
    if (!initialSessionsRefreshRequested.compareAndSet(false, true)) {
      return
    }
    try {
      // The counter goes up before the call, so it also counts attempts that throw.
      sessionsRefreshRequests.incrementAndGet()
      resolvedSources.requestSessionsRefresh()
      sessionsRefreshFailureReported.set(false)
    }
    catch (e: CancellationException) {
      initialSessionsRefreshRequested.set(false)
      throw e
    }
    catch (e: Throwable) {
      initialSessionsRefreshRequested.set(false)
      if (sessionsRefreshFailureReported.compareAndSet(false, true)) {
        LOG.warn("Failed to request the initial Agent Sessions refresh for the change-tree grouping", e)
      }
    }
  }

  /**
   * The failure flag is cleared on every emission, even when the index is the same as the stored
   * one and is then skipped.
   */
  private suspend fun publishDerivedIndex(newIndex: AgentSessionChangesIndex) {
    dataFlowFailureReported.set(false)
    // Skips the tree refresh when nothing changed, for example when the first derived index equals
    // the initial EMPTY.
    if (derivedIndex.value == newIndex) {
      return
    }
    derivedIndex.value = newIndex
    refreshChangeTrees()
  }

  private suspend fun refreshChangeTrees() {
    // The message bus notification runs on the EDT and is skipped once the project is disposed.
    withContext(Dispatchers.EDT) {
      if (project.isDisposed) return@withContext
      try {
        project.messageBus
          .syncPublisher(ChangesViewModifier.TOPIC)
          .updated()
        changeTreePublishFailureReported.set(false)
      }
      catch (e: CancellationException) {
        throw e
      }
      catch (e: Throwable) {
        if (changeTreePublishFailureReported.compareAndSet(false, true)) {
          LOG.warn("Failed to refresh change trees after an Agent Sessions attribution update", e)
        }
      }
    }
  }
}

private val LOG = logger<AgentSessionChangesGroupingService>()

/**
 * Debounce window for the combined index flow; only the last index of each burst is published.
 */
private val REFRESH_DEBOUNCE = 50.milliseconds
