/*
 * Opens managed worktree projects and their source projects, then asks the agent session cache to
 * refresh its project catalog. Every open goes through projectOpener, which turns a raw path into
 * a workspace location. A successful openProject call triggers a forced catalog refresh with
 * normalized paths. Opening a source project reads all stored records on the IO dispatcher,
 * resolves and opens the source path, and then looks up the resulting Project to return its id.
 * Status lookups read an in-memory StateFlow that starts as an empty list.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.worktree.AirWorktreeSessionCoordinate
import com.intellij.air.shared.worktree.ManagedWorktreeId
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import com.intellij.air.shared.worktree.resolveManagedWorktreeSourceProjectPath
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.ide.impl.ProjectUtil
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.platform.project.ProjectId
import com.intellij.platform.project.projectIdOrNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.nio.file.Path

@Service(Service.Level.APP)
internal class ManagedWorktreeService {
  private val statuses: StateFlow<List<ManagedWorktreeStatus>> = MutableStateFlow(emptyList())
  /**
   * Returns the project already open at the path if there is one, otherwise opens or imports it.
   * The parent project is passed on only when isTrustedAgentWorkspaceLocalPath accepts its project
   * file path; otherwise null is passed.
   */
  private val projectOpenResolver: (String, Project?) -> Project? = { path, parentProject ->
    ProjectUtil.findProject(Path.of(path))
      ?: ProjectUtil.openOrImport(Path.of(path), parentProject?.takeIf { it.projectFilePath.isTrustedAgentWorkspaceLocalPath() })
  }
  private val store: ManagedWorktreeStore = ApplicationManager.getApplication()
    .getService(ManagedWorktreeStore::class.java)
  /**
   * When remoteWorkspaceLocationFromRawPath returns null for the path, the raw path is wrapped as
   * a plain AirWorkspaceLocation.
   */
  private val projectOpener: suspend (String, ProjectId?) -> Boolean = { path, tabAnchorProjectId ->
    openAgentWorkspaceProjectIfNeeded(
      workspaceLocation = remoteWorkspaceLocationFromRawPath(path)
        ?: AirWorkspaceLocation(path = path),
      tabAnchorProjectId = tabAnchorProjectId,
    )
  }
  /**
   * forceRefresh is always true, so every call asks the cache for a full refresh of the changed
   * workspace paths.
   */
  private val projectCatalogRefreshRequester: (Set<String>, String) -> Unit = { workspacePaths, reason ->
    AgentSessionProvider.supplyCache()
      .requestProjectCatalogRefresh(
        reason = reason,
        changedWorkspacePaths = workspacePaths,
        forceRefresh = true,
      )
  }

  /**
   * Returns the opener's result, or false for any failure that is not control flow; the catalog is
   * refreshed only when the result is true.
   */
  suspend fun openProject(projectPath: String, tabAnchorProjectId: ProjectId? = null): Boolean {
    LOG.debug("Opening AIR worktree project: projectPath=$projectPath, tabAnchorProject=${tabAnchorProjectId ?: "none"}")
    return try {
      val opened = projectOpener(projectPath, tabAnchorProjectId)
      if (opened) {
        requestProjectCatalogRefresh(setOf(projectPath), "worktree_project_opened")
      }
      LOG.debug(
        "AIR worktree project open completed: projectPath=$projectPath, " +
          "tabAnchorProject=${tabAnchorProjectId ?: "none"}, opened=$opened"
      )
      opened
    }
    catch (error: Throwable) {
      // Rethrowing control-flow exceptions first lets cancellation propagate instead of being
      // logged and turned into false.
      rethrowControlFlowException(error)
      LOG.warn("Cannot open AIR worktree project: projectPath=$projectPath", error)
      false
    }
  }

  /**
   * Both sides are normalized, so two spellings of a path that normalize to the same string count
   * as a match.
   */
  private fun isManagedWorktreePath(path: String): Boolean {
    val normalizedPath = normalizeAirPath(path)
    return statuses.value.any { status ->
      normalizeAirPath(status.worktreePath) == normalizedPath
    }
  }

  private fun requestProjectCatalogRefresh(changedWorkspacePaths: Set<String>, reason: String) {
    // The linked set keeps the first-seen order and merges inputs that normalize to the same
    // string into one entry.
    val normalizedPaths = changedWorkspacePaths.mapTo(linkedSetOf(), ::normalizeAirPath)
    // A refresh failure is only logged, so a project open that already succeeded is still reported
    // as successful.
    try {
      projectCatalogRefreshRequester(normalizedPaths, reason)
      LOG.debug("AIR worktree project catalog refresh dispatched: reason=$reason, changedWorkspacePaths=$normalizedPaths")
    }
    catch (error: Throwable) {
      rethrowControlFlowException(error)
      LOG.warn(
        "Cannot request Agent Sessions project catalog refresh after AIR worktree topology changed: " +
          "reason=$reason, changedWorkspacePaths=$normalizedPaths",
        error,
      )
    }
  }

  suspend fun openSourceProject(id: ManagedWorktreeId, tabAnchorProjectId: ProjectId): ProjectId {
    // Runs the implementation inside AirWorktreeTelemetry.capture, passing
    // openSourceProjectFailureEvent by reference.
    return AirWorktreeTelemetry.capture(::openSourceProjectFailureEvent) {
      openSourceProjectImpl(id, tabAnchorProjectId)
    }
  }

  private suspend fun openSourceProjectImpl(id: ManagedWorktreeId, tabAnchorProjectId: ProjectId): ProjectId {
    return withContext(Dispatchers.IO) {
      val records = store.loadAll()
      val record = records.firstOrNull { it.id == id.value }
        ?: error("Unknown managed worktree: ${id.value}")
      // The statuses of all records are passed in, so the resolved path may differ from the
      // record's direct sourceProjectPath; both are logged below.
      val sourceProjectPath = resolveManagedWorktreeSourceProjectPath(
        status = record.toStatus(),
        statuses = records.map { it.toStatus() },
        normalize = ::normalizeAirPath,
      ) ?: error("Cannot resolve the source project for managed worktree: ${record.worktreePath}")
      // This guard fails when the resolved source is the worktree itself, so the worktree is never
      // reopened as its own source.
      check(normalizeAirPath(sourceProjectPath) != normalizeAirPath(record.worktreePath)) {
        "Managed worktree source path points to the worktree itself: ${record.worktreePath}"
      }
      LOG.debug(
        "Opening source project for managed AIR worktree: id=${id.value}, sourceProjectPath=$sourceProjectPath, " +
          "directSourceProjectPath=${record.sourceProjectPath}, worktreePath=${record.worktreePath}, " +
          "tabAnchorProjectId=$tabAnchorProjectId",
      )
      val opened = projectOpener(sourceProjectPath, tabAnchorProjectId)
      check(opened) { "The managed worktree source project could not be opened" }
      // The project is looked up again after opening because projectOpener returns only a Boolean,
      // and the id has to come from the Project instance.
      val sourceProject = projectOpenResolver(sourceProjectPath, null)
      checkNotNull(sourceProject) { "The managed worktree source project opened without an available project: $sourceProjectPath" }
      val sourceProjectId = checkNotNull(sourceProject.projectIdOrNull()) {
        "The managed worktree source project has no project id: $sourceProjectPath"
      }
      LOG.debug(
        "Managed AIR worktree source project opened: id=${id.value}, " +
          "sourceProjectPath=$sourceProjectPath, sourceProjectId=$sourceProjectId, " +
          "tabAnchorProjectId=$tabAnchorProjectId",
      )
      sourceProjectId
    }
  }

  /**
   * Returns the first status whose session equals the coordinate, or null when there is none,
   * including while the list is still empty.
   */
  fun status(session: AirWorktreeSessionCoordinate): ManagedWorktreeStatus? =
    statuses.value.firstOrNull { status -> status.session == session }

}
