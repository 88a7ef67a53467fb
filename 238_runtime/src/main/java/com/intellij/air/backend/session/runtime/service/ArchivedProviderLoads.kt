/*
 * Loads archived threads from every archived provider source at once, with one async child per
 * source, and waits for all of them before returning. Each successful load is validated, converted
 * into legacy discovered rows and wrapped with a non-authoritative source result. Failures are
 * sorted into kinds rather than thrown, except control-flow exceptions, which are rethrown first.
 * Sources whose agent CLI is missing yield null and are filtered out, so the returned list can be
 * shorter than the input.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionArchivedSource
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.discoverySourceKind
import com.intellij.air.backend.session.api.isAgentSessionDiscoveryUnavailable
import com.intellij.air.backend.session.api.sourceKey
import com.intellij.air.backend.session.runtime.service.AgentArchivedThreadsService.ArchivedProviderLoad
import com.intellij.air.backend.session.runtime.util.isAgentCliMissingError
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.project.Project

import java.nio.file.Path

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlin.Result

/**
 * Results keep the order of archivedProviderSources, minus any dropped sources; an empty source
 * list gives an empty list.
 */
internal suspend fun CoroutineScope.loadArchivedProviderLoads(
  archivedProviderSources: List<AgentSessionArchivedSource>,
  projectDirectory: String,
  project: Project,
  service: AgentArchivedThreadsService,
  workspaceId: SessionWorkspaceId,
): List<ArchivedProviderLoad> =
  archivedProviderSources
    .map { source ->
      async {
        loadArchivedProviderLoad(
          source = source,
          projectDirectory = projectDirectory,
          project = project,
          service = service,
          workspaceId = workspaceId,
        )
      }
    }
    .awaitAll()
    .filterNotNull()

private suspend fun loadArchivedProviderLoad(
  source: AgentSessionArchivedSource,
  projectDirectory: String,
  project: Project,
  service: AgentArchivedThreadsService,
  workspaceId: SessionWorkspaceId,
): ArchivedProviderLoad? =
  runCatching {
    val loadedThreads = source.listArchivedThreads(projectDirectory = projectDirectory, project = project)
    // Every returned thread must be archived and must match this source's agent and launch target.
    // A violation throws inside runCatching and lands in the generic failure branch, so no rows
    // are kept for that source.
    require(loadedThreads.all { thread ->
      thread.archived && thread.agentId == source.agentId && thread.launchTargetId == source.launchTargetId
    }) {
      "Archived session source ${source.agentId}/${source.launchTargetId} returned invalid rows"
    }
    // Rows are built with the project directory as the workspace path. An exception from Path.of
    // or from the conversion is caught in the same way.
    val rows = loadedThreads.toLegacyDiscoveredSessionRows(
      source as AgentSessionSource,
      workspacePath = Path.of(projectDirectory),
      namespaceResolver = service.namespaceResolver,
    )
    // On success the raw threads go into the source load and the converted rows sit beside them;
    // archived sources are never marked discovery-authoritative here.
    ArchivedProviderLoad(
      source = source,
      sourceLoad = AgentThreadSourceLoadResult(
        agentId = source.agentId,
        result = Result.success(loadedThreads),
        discoveryAuthoritative = false,
        sourceKind = (source as AgentSessionSource).discoverySourceKind(),
        sourceKey = (source as AgentSessionSource).sourceKey,
      ),
      rows = rows,
    )
  }.getOrElse { error ->
    rethrowControlFlowException(error)
    when {
      // A missing agent CLI drops the source from the result entirely.
      isAgentCliMissingError(source.agentId, error) -> null
      // Unavailable discovery is expected, so it is logged only at debug level and reported
      // through a dedicated source result with no rows.
      error.isAgentSessionDiscoveryUnavailable() -> {
        if (ARCHIVED_LOG.isDebugEnabled) {
          ARCHIVED_LOG.debug(
            "Archived session discovery source skipped: " +
              "agent=${source.agentId}, target=${source.launchTargetId}, " +
              "workspaceId=${workspaceId.value}, projectDirectory=$projectDirectory, reason=discoveryUnavailable",
            error,
          )
        }
        ArchivedProviderLoad(
          source = source,
          sourceLoad = (source as AgentSessionSource).discoveryUnavailableSourceLoadResult(),
          rows = null,
        )
      }
      else -> {
        // Any other error, including a failed validation above, is logged as a warning and carried
        // as a failed Result with null rows, so the source stays in the list.
        ARCHIVED_LOG.warn(
          "Failed to load archived ${source.agentId} threads for workspaceId=${workspaceId.value}",
          error,
        )
        ArchivedProviderLoad(
          source = source,
          sourceLoad = AgentThreadSourceLoadResult(
            agentId = source.agentId,
            result = Result.failure(error),
            discoveryAuthoritative = false,
            sourceKind = (source as AgentSessionSource).discoverySourceKind(),
            sourceKey = (source as AgentSessionSource).sourceKey,
          ),
          rows = null,
        )
      }
    }
  }
