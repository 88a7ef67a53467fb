/*
 * Runs an application-level text search over agent sessions and streams progress as
 * AgentSessionSearchUpdate values. A query is trimmed and length-checked, then snapshots of active
 * and archived thread state decide which project paths and already-known candidates are in scope.
 * Known candidates reach the search engine first, followed by discovery batches for the visible
 * paths, all under one deadline. Every candidate seen is recorded by address, and the full list
 * goes to index maintenance only after a complete, timely search over all projects.
 */
package com.intellij.air.backend.session.search

import com.intellij.air.backend.session.Agents
import com.intellij.air.backend.session.api.AgentDescriptor
import com.intellij.air.backend.session.api.AgentSessionWorkspaceIntegration
import com.intellij.air.backend.session.runtime.model.AgentArchivedThreadsState
import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.runtime.service.AgentArchivedThreadsService
import com.intellij.air.backend.session.runtime.state.AgentThreadsStateStore
import com.intellij.air.backend.session.search.api.AgentSessionTextSearchSource
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.threads.model.AGENT_SESSION_SEARCH_QUERY_LENGTH_RANGE
import com.intellij.air.shared.threads.model.AgentSessionSearchScope
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.onEach
import org.jetbrains.annotations.ApiStatus

@Service(Service.Level.APP)
@ApiStatus.Internal
class AgentSessionSearchService internal constructor(
  serviceScope: CoroutineScope,
  private val activeStateProvider: () -> AgentThreadsState,
  private val archivedStateProvider: () -> AgentArchivedThreadsState,
  searchSourcesProvider: () -> List<AgentSessionTextSearchSource>,
  descriptorProvider: (AgentId) -> AgentDescriptor,
  private val currentProjectDirectoryProvider: (Project) -> String?,
  searchIndex: AgentSessionSearchBloomIndex?,
) {
  /**
   * Production wiring: state comes from the thread store and archive services, sources from the
   * registered thread sources that support text search, and the project directory from the
   * project's base path.
   */
  @Suppress("MISSING_DEPENDENCY_CLASS_IN_EXPRESSION_TYPE")
  constructor(serviceScope: CoroutineScope) : this(
    serviceScope = serviceScope,
    activeStateProvider = {
      service<AgentThreadsStateStore>().snapshot()
    },
    archivedStateProvider = {
      service<AgentArchivedThreadsService>().snapshot()
    },
    searchSourcesProvider = {
      Agents.threadSources().filterIsInstance<AgentSessionTextSearchSource>()
    },
    descriptorProvider = Agents::descriptor,
    currentProjectDirectoryProvider = { project -> project.basePath },
    searchIndex = AgentSessionSearchBloomIndex(),
  )

  /**
   * singleOrNull means that zero matching sources, or more than one for the same agent and launch
   * target, both resolve to null.
   */
  private val engine = AgentSessionSearchEngine(
    serviceScope = serviceScope,
    sourceResolver = { address ->
      val agentId = AgentId.from(address.agentId)
      searchSourcesProvider().singleOrNull { source ->
        source.agentId == agentId && source.launchTargetId == address.launchTargetId
      }
    },
    searchIndex = searchIndex,
  )
  private val discovery = AgentSessionSearchDiscovery(searchSourcesProvider, descriptorProvider)

  fun search(
    project: Project,
    query: String,
    scope: AgentSessionSearchScope,
  ): Flow<AgentSessionSearchUpdate> = channelFlow {
    val normalizedQuery = query.trim()
    // An out-of-range query ends the flow at once with one update marked both complete and timed
    // out, so callers get a terminal state without any search running.
    if (normalizedQuery.length !in AGENT_SESSION_SEARCH_QUERY_LENGTH_RANGE) {
      send(AgentSessionSearchUpdate(discoveryComplete = true, timedOut = true))
      return@channelFlow
    }

    // 45 second budget for the whole search
    val deadlineAt = System.nanoTime() + 45_000_000_000L
    val currentProjectDirectory = currentProjectDirectoryProvider(project)
    val activeState = activeStateProvider()
    val archivedState = archivedStateProvider()
    val searchPaths = collectAgentSessionSearchPaths(
      projects = toSearchProjectEntries(activeState, archivedState),
      currentProjectDirectory = currentProjectDirectory,
      scope = scope,
    ).ifEmpty {
      if (currentProjectDirectory == null) {
        emptyList()
      }
      else {
        listOf(
          AgentSessionSearchPath(
            currentProjectDirectory,
            currentProjectDirectory,
            project.name,
          )
        )
      }
    }
    // Visibility is checked only for the paths handed to discovery; known candidates are filtered
    // separately below.
    val visibleSearchPaths = searchPaths.filter { path ->
      AgentSessionWorkspaceIntegration.isVisible(path.path)
    }
    // Keyed by address, so a candidate reported again replaces the earlier entry but keeps its
    // first insertion position.
    val discoveredCandidates = LinkedHashMap<AgentSessionAddress, AgentSessionSearchCandidate>()
    var discoveryIncomplete = false

    // Nested producer: one batch of state-derived candidates, then every batch discovery yields,
    // in that order.
    val candidateBatches = channelFlow {
      val externalCandidates = collectAgentSessionSearchCandidates(
        activeState = activeState,
        archivedState = archivedState,
        currentProjectDirectory = currentProjectDirectory,
        scope = scope,
      ).candidates.filter { candidate ->
        AgentSessionWorkspaceIntegration.isVisible(candidate.address.normalizedProjectPath)
      }
      // Already known candidates go out before discovery runs.
      send(AgentSessionSearchCandidateBatch(externalCandidates))

      discovery.discover(
        paths = visibleSearchPaths,
        complete = true,
      ).collect { batch ->
        send(batch)
      }
    }

    var lastUpdate: AgentSessionSearchUpdate? = null
    // The timeout is computed once, here, from the shared deadline.
    engine.searchUpdates(
      query = normalizedQuery,
      candidateBatches = candidateBatches.onEach { batch ->
        batch.candidates.forEach { candidate ->
          discoveredCandidates[candidate.address] = candidate
        }
        // Sticky: one incomplete batch marks the whole run incomplete.
        discoveryIncomplete = discoveryIncomplete || batch.sourceStateIncomplete
      },
      timeoutMs = deadlineAt.remainingMillis(),
    ).collect { update ->
      lastUpdate = update
      send(update)
    }

    val finalUpdate = lastUpdate
    // Example: a run scoped to the current project, or one whose final update timed out, skips
    // index maintenance even if discovery finished.
    val enumerationCoveredEverything = !discoveryIncomplete &&
                                       scope == AgentSessionSearchScope.ALL_PROJECTS &&
      finalUpdate != null && finalUpdate.discoveryComplete && !finalUpdate.timedOut
    if (enumerationCoveredEverything) {
      // Copied to a list before scheduling, so later map changes cannot reach the maintenance
      // lambda.
      val enumerated = discoveredCandidates.values.toList()
      engine.scheduleIndexMaintenance {
        AgentSessionSearchCandidateCollection(enumerated, sourceStateIncomplete = false)
      }
    }
  }
}
