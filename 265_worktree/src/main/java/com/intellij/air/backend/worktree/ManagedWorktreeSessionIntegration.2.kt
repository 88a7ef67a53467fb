/*
 * Connects agent sessions to managed Git worktrees: each callback checks the feature flag, then
 * matches a path or session against the current worktree statuses. With the feature enabled,
 * ownership comes from the live status list, by worktree path or by the session coordinate bound
 * to a status. With it disabled, only the identity service's owns check is used, to hide and
 * classify its paths. A launch creates a worktree through ManagedWorktreeService, and the later
 * publish, restore, materialize, routing, catalog and archive callbacks act on the session
 * coordinate bound to that status.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.prompt.api.AgentPromptLaunchException
import com.intellij.air.backend.session.api.AgentLaunchWorkspacePreparation
import com.intellij.air.backend.session.api.AgentSessionProjectCatalogEntry
import com.intellij.air.backend.session.api.AgentSessionViewHostRoute
import com.intellij.air.backend.session.api.AgentSessionWorkspaceIntegration
import com.intellij.air.backend.session.api.AgentThreadArchiveListener
import com.intellij.air.backend.session.api.ArchivedThreadInfo
import com.intellij.air.backend.session.api.toAgentLaunchProjectDirectoryPathOrNull
import com.intellij.air.backend.session.runtime.service.AgentThreadRefreshService
import com.intellij.air.backend.session.runtime.state.AgentThreadsStateStore
import com.intellij.air.backend.session.runtime.statistics.AgentWorktreeCreationOrigin
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.core.identity.SessionWorkspaceProviderId
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.prompt.AgentPromptLaunchRequest
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import com.intellij.air.shared.worktree.MANAGED_WORKTREE_WORKSPACE_PROVIDER_ID
import com.intellij.air.shared.worktree.toManagedWorktreeRequestOrNull
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project
import git4idea.repo.GitRepository
import git4idea.repo.GitRepositoryManager
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Services are reached through lambdas, so every call reads the current status list and project
 * lookup rather than values captured at construction.
 */
internal class ManagedWorktreeSessionIntegration(
  private val featureState: AirWorktreeFeatureState = service(),
  private val identityService: () -> ManagedWorktreeIdentityService = { service() },
  private val projectResolver: (String) -> Project? = { path -> findOpenProjectByBasePath(path) },
  private val statusesProvider: () -> List<ManagedWorktreeStatus> =
    { service<ManagedWorktreeService>().statuses.value },
) : AgentSessionWorkspaceIntegration, AgentThreadArchiveListener {
  // With the feature on, every workspace is visible; with it off, only paths the identity service
  // owns are hidden, e.g. disabled plus owned gives false.
  override fun isWorkspaceVisible(projectPath: String): Boolean = featureState.isEnabled || !identityService().owns(projectPath)

  // Only an exact match on the normalized worktree path counts here, unlike workspaceProviderId,
  // which also accepts subpaths; null when disabled, unmatched, or the first matching status has
  // no bound session.
  override fun uncommittedChangesOwner(projectPath: String): AgentSessionAddress? {
    if (!featureState.isEnabled) return null
    val normalizedProjectPath = normalizeAirPath(projectPath)
    return statusesProvider()
      .firstOrNull { status -> normalizeAirPath(status.worktreePath) == normalizedProjectPath }
      ?.session
      ?.toAddress()
  }

  // Owned worktrees get two read retries, after 100 ms and then 200 ms; null means this
  // integration supplies no retry schedule.
  override fun contentReadRetryDelays(projectPath: String): List<Duration>? =
    if (uncommittedChangesOwner(projectPath) != null) {
      listOf(100.milliseconds, 200.milliseconds)
    } else {
      null
    }

  // Same ownership test as uncommittedChangesOwner, so changed-file display is kept only for
  // worktrees bound to a session.
  override fun retainChangedFilesDisplay(projectPath: String): Boolean =
    uncommittedChangesOwner(projectPath) != null

  override fun refreshOpenProjectOnFileEvents(projectPath: String): Boolean =
    uncommittedChangesOwner(projectPath) != null

  // Git state is refreshed only for owned worktree paths; other projects return before any
  // repository lookup.
  override suspend fun refreshOpenProjectVcsState(project: Project, projectPath: String) {
    if (uncommittedChangesOwner(projectPath) == null) return
    withContext(Dispatchers.IO) {
      // The repository update runs on the IO dispatcher; if no repository is found for the path,
      // nothing is updated.
      GitRepositoryManager.getInstance(project).findRepositoryForLocalPath(projectPath)?.let(GitRepository::update)
    }
  }

  override fun workspaceProviderId(projectPath: String): SessionWorkspaceProviderId? {
    val managed =
      if (featureState.isEnabled) {
        val normalizedProjectPath = normalizeAirPath(projectPath)
        // A path belongs to a managed worktree when it is the worktree root or lies below it.
        statusesProvider().any { status ->
          val worktreeRoot = normalizeAirPath(status.worktreeRootPath).trimEnd('/')
          // The root is trimmed of a trailing slash and subpaths must continue with "/", so root
          // "/w/a/" matches "/w/a" and "/w/a/src" but not "/w/ab".
          normalizedProjectPath == worktreeRoot || normalizedProjectPath.startsWith("$worktreeRoot/")
        }
      } else {
        // When disabled, provider classification falls back to the identity service, so previously
        // managed paths keep the managed provider id.
        identityService().owns(projectPath)
      }
    return MANAGED_WORKTREE_WORKSPACE_PROVIDER_ID.takeIf { managed }
  }

  // Returns null for requests whose workspace request is not a managed worktree request. For
  // managed ones, the origin project, the enabled flag and the project directory are all checked
  // before createManaged, so invalid input fails without creating a worktree.
  override suspend fun prepareLaunchWorkspace(request: AgentPromptLaunchRequest): AgentLaunchWorkspacePreparation? {
    val workspaceRequest = request.workspaceRequest.toManagedWorktreeRequestOrNull() ?: return null
    val originProjectId =
      requireNotNull(request.hostProjectId) {
        "A managed worktree launch requires an open origin project"
      }
    featureState.requireEnabled()
    request.projectDirectory.toAgentLaunchProjectDirectoryPathOrNull()
      ?: throw AgentPromptLaunchException(AgentPromptLaunchError.INVALID_PROJECT_PATH)
    LOG.debug(
      "Managed AIR worktree integration claimed launch: " +
        "sourceProjectPath=${request.projectDirectory}",
    )
    val status = serviceAsync<ManagedWorktreeService>().createManaged(
      sourcePath = request.projectDirectory,
      request = workspaceRequest,
      originProjectId = originProjectId,
      creationOrigin = AgentWorktreeCreationOrigin.NEW_SESSION,
    )
    // If the created worktree path is not a valid launch directory, cleanupFailedLaunch is called
    // for the new status id before the launch fails with IllegalStateException.
    return status.worktreePath.toAgentLaunchProjectDirectoryPathOrNull()?.let { executionPath ->
      ManagedLaunchPreparation(
        workspace = status.id,
        sessionWorkspace = managedWorktreeSessionWorkspaceId(status.worktreePath),
        executionPath = executionPath,
      )
    } ?: run {
      serviceAsync<ManagedWorktreeService>().cleanupFailedLaunch(status.id)
      error("A managed worktree must have a valid project directory")
    }
  }

  // Binds the published session's coordinate to its worktree record; ignored when the feature is
  // off.
  override fun sessionPublished(session: AgentSessionAddress) {
    if (!featureState.isEnabled) return
    service<ManagedWorktreeService>().bindPublishedSession(session.toCoordinate())
  }

  override suspend fun restoreSessionForOpen(session: AgentSessionAddress, invokingProject: Project?) {
    // requireVisible runs before the feature check, so it applies even when the feature is
    // disabled.
    requireVisible(session.normalizedProjectPath)
    if (!featureState.isEnabled) return
    val coordinate = session.toCoordinate()
    // Sessions not bound to any managed status, or already present in the state snapshot, need no
    // restore.
    if (statusesProvider().none { status -> status.session == coordinate }) {
      return
    }
    val stateStore = serviceAsync<AgentThreadsStateStore>()
    if (stateStore.snapshot().containsSession(session)) {
      return
    }

    LOG.debug(
      "The managed worktree session is not published. Refresh the agent before open: " +
        "workspace=${session.normalizedProjectPath}, agent=${session.agentId}, " +
        "launchTarget=${session.launchTargetId}, session=${session.sessionId}",
    )
    // Refreshing the agent for the workspace path is expected to publish the session into the
    // state store observed below.
    serviceAsync<AgentThreadRefreshService>()
      .refreshAgentForPath(session.normalizedProjectPath, AgentId.from(session.agentId))
    // first suspends until an emitted state contains the session; withTimeoutOrNull yields true on
    // success or null once SESSION_RESTORE_TIMEOUT passes.
    val restored = withTimeoutOrNull(SESSION_RESTORE_TIMEOUT) {
      stateStore.state
        .map { sessionGroups -> sessionGroups.containsSession(session) }
        .first { containsSession -> containsSession }
    }
    // Only a timeout with a known invoking project falls back to activating the agent sessions
    // view there.
    if (restored == null && invokingProject != null) {
      requestAgentSessionsActivation(invokingProject)
    }
  }

  override suspend fun ensureSessionWorkspaceMaterialized(session: AgentSessionAddress) {
    requireVisible(session.normalizedProjectPath)
    if (featureState.isEnabled) {
      // Materialization is delegated per session coordinate and skipped entirely while the feature
      // is off.
      serviceAsync<ManagedWorktreeService>().ensureMaterialized(session.toCoordinate())
    }
  }

  override suspend fun sessionViewHostRoute(
    session: AgentSessionAddress,
    preferredHostProject: Project?,
  ): AgentSessionViewHostRoute? {
    requireVisible(session.normalizedProjectPath)
    if (!featureState.isEnabled) return null
    val coordinate = session.toCoordinate()
    // Zero bound statuses give null, one gives a route to the invoking project, and more than one
    // is treated as a broken invariant.
    return statusesProvider()
      .filter { status -> status.session == coordinate }
      .let { matchingStatuses ->
        when (matchingStatuses.size) {
          0 -> null
          1 -> {
            val status = matchingStatuses.single()
            // A disposed preferred project counts as absent, so routing falls back to null rather
            // than a dead host.
            val hostProject = preferredHostProject?.takeUnless { project -> project.isDisposed }
            if (hostProject == null) {
              LOG.debug(
                "Managed AIR worktree session has no invoking Session View host: " +
                  "managedId=${status.id.value}, sourceProjectPath=${status.sourceProjectPath}, " +
                  "worktreePath=${status.worktreePath}, session=${coordinate.threadId}; " +
                  "using standard host resolution, explicitProjectOpen=false",
              )
              return null
            }

            val hostPath = hostProject.basePath?.let(::normalizeAirPath)
            // The host role is computed only for the debug log and does not affect the returned
            // route.
            val hostRole =
              when {
                hostPath == normalizeAirPath(status.sourceProjectPath) -> "source"

                hostPath == normalizeAirPath(status.worktreePath) -> "worktree"

                else -> "other"
              }
            LOG.debug(
              "Managed AIR worktree session will open in the invoking project: " +
                "managedId=${status.id.value}, sourceProjectPath=${status.sourceProjectPath}, " +
                "worktreePath=${status.worktreePath}, session=${coordinate.threadId}, " +
                "hostProject=${hostProject.locationHash}, hostPath=${hostPath ?: "none"}, " +
                "hostRole=$hostRole, explicitProjectOpen=false",
            )
            AgentSessionViewHostRoute(hostProject, explicitProjectOpen = false)
          }

          else -> {
            // Two statuses bound to one session coordinate are logged as a warning and then fail
            // with IllegalStateException.
            val message = "Multiple managed AIR worktrees own one session: " +
              "sessionPath=${coordinate.projectPath}, session=${coordinate.threadId}, " +
              "managedIds=${matchingStatuses.map { status -> status.id.value }}"
            LOG.warn(message)
            error(message)
          }
        }
      }
  }

  // Builds one catalog entry per candidate, using the worktree path as both backend and project
  // path, a host resolved over all statuses, and the bound session as the single restore seed.
  override suspend fun projectCatalogEntries(): List<AgentSessionProjectCatalogEntry> {
    if (!featureState.isEnabled) return emptyList()
    val statuses = statusesProvider()
    val hostNodes = statuses.map(ManagedWorktreeStatus::toManagedWorktreeHostNode)
    val hostCountsByRole = mutableMapOf<ManagedWorktreeHostPathRole, Int>()
    var ancestorHostCount = 0
    var unresolvedHostCount = 0
    val candidates = managedWorktreeProjectCatalogCandidates(statuses)
    val managedEntries = candidates.map { candidate ->
      val resolution = resolveManagedWorktreeHost(
        status = candidate.hostNode,
        statuses = hostNodes,
        openProject = projectResolver,
      )
      // Role and ancestor counters feed only the summary log; a host counts as an ancestor when it
      // resolved through a different managed id than the candidate's own.
      resolution.matchedRole?.let { role ->
        hostCountsByRole[role] = (hostCountsByRole[role] ?: 0) + 1
        if (resolution.matchedManagedId != candidate.managedId) {
          ancestorHostCount++
        }
      } ?: run {
        // An unresolved host is logged with its traversal details, but the entry is still emitted
        // with whatever host the resolution returned.
        unresolvedHostCount++
        LOG.debug(
          "AIR managed worktree catalog entry has no loading project: " +
            "managedId=${candidate.managedId}, session=${candidate.session.threadId}, " +
            "worktreePath=${candidate.worktreePath}, attemptedPaths=${resolution.attemptedPaths}, " +
            "traversedManagedIds=${resolution.traversedManagedIds}, " +
            "stopReasons=${resolution.stopReasons}",
        )
      }
      AgentSessionProjectCatalogEntry(
        backendPath = candidate.worktreePath,
        projectPath = candidate.worktreePath,
        host = resolution.host,
        sessionRestoreSeeds = listOf(candidate.session.toAddress()),
      )
    }
    LOG.debug(
      "AIR managed worktree project catalog contribution: " +
        "records=${statuses.size}, bound=${statuses.count { status -> status.session != null }}, " +
        "managedEntries=${managedEntries.size}, " +
        "restoreSeeds=${managedEntries.sumOf { entry -> entry.sessionRestoreSeeds.size }}, " +
        "sourceHosts=${hostCountsByRole[ManagedWorktreeHostPathRole.SOURCE] ?: 0}, " +
        "worktreeHosts=${hostCountsByRole[ManagedWorktreeHostPathRole.WORKTREE] ?: 0}, " +
        "originHosts=${hostCountsByRole[ManagedWorktreeHostPathRole.ORIGIN] ?: 0}, " +
        "ancestorHosts=$ancestorHostCount, withoutHost=$unresolvedHostCount",
    )
    // Guarded because joinToString builds the full mapping string even when debug output would be
    // discarded.
    if (LOG.isDebugEnabled) {
      LOG.debug(
        "AIR managed worktree durable catalog mappings: " +
          candidates.joinToString { candidate ->
            "${candidate.sourceProjectPath} -> ${candidate.worktreePath}#${candidate.session.threadId}"
          },
      )
    }
    return managedEntries
  }

  // Each archived thread's coordinate is passed to archive one by one; the whole list is ignored
  // when the feature is off.
  override fun threadsArchived(archived: List<ArchivedThreadInfo>) {
    if (!featureState.isEnabled) return
    val managedWorktreeService = service<ManagedWorktreeService>()
    archived.forEach { thread -> managedWorktreeService.archive(thread.toCoordinate()) }
  }
}
