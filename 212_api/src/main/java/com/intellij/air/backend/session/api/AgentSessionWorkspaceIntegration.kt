package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.identity.SessionWorkspaceProviderId
import com.intellij.air.shared.prompt.AgentPromptLaunchRequest
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import kotlin.time.Duration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.merge
import org.jetbrains.annotations.ApiStatus

private val LOG = logger<AgentSessionWorkspaceIntegration>()

/**
 * Extension point for integrations that own session workspaces.
 *
 * When no provider is registered, every workspace stays visible and the
 * companion helpers fall back to their default results.
 */
@ApiStatus.Internal
interface AgentSessionWorkspaceIntegration {
  fun isWorkspaceVisible(projectPath: String): Boolean = true

  /**
   * Resolves a user-selected project path to its source workspace.
   *
   * By default the input is returned unchanged.
   */
  fun projectSelectionPath(projectPath: String): String? = projectPath

  fun workspaceProviderId(projectPath: String): SessionWorkspaceProviderId? = null

  /**
   * Returns the session whose VCS state owns the uncommitted changes of
   * [projectPath], or `null` when the integration does not own it.
   */
  fun uncommittedChangesOwner(projectPath: String): AgentSessionAddress? = null

  fun contentReadRetryDelays(projectPath: String): List<Duration>? = null

  /**
   * Keeps the most recently captured changed-file set visible while an
   * integration-owned refresh is running.
   */
  fun retainChangedFilesDisplay(projectPath: String): Boolean = false

  /**
   * Requests a refresh of the open project after live file-system events.
   */
  fun refreshOpenProjectOnFileEvents(projectPath: String): Boolean = false

  /**
   * Asks an integration to reconcile workspace-owned state with an already
   * opened IntelliJ project.
   */
  suspend fun refreshOpenProjectVcsState(project: Project, projectPath: String) {
  }

  /**
   * Prepares an integration-specific workspace for a launch request.
   *
   * A non-null preparation claims the request. Integrations must return null
   * for project paths they do not own.
   */
  suspend fun prepareLaunchWorkspace(request: AgentPromptLaunchRequest): AgentLaunchWorkspacePreparation? = null

  /**
   * Called after a session has been published.
   */
  fun sessionPublished(session: AgentSessionAddress, localIdentity: LocalSessionIdentity?) {
  }

  /**
   * Restores integration-owned workspace state before a session is opened.
   */
  suspend fun restoreSessionForOpen(session: AgentSessionAddress, invokingProject: Project?) {
  }

  /**
   * Hydrates integration-owned workspace state of [session].
   */
  suspend fun ensureSessionWorkspaceMaterialized(session: LocalSessionIdentity) {
  }

  /**
   * Materializes the project that owns [workspaceId] and returns its root,
   * or `null` when the integration does not own it.
   */
  suspend fun materializeWorkspaceProject(workspaceId: SessionWorkspaceId): String? = null

  /**
   * Selects the IDE project that hosts Session View UI for integration-owned
   * sessions.
   */
  suspend fun sessionViewHostRoute(
    session: AgentSessionAddress,
    preferredHostProject: Project?,
  ): AgentSessionViewHostRoute? = null

  /**
   * Contributes additional workspace-owned projects. [catalog] maps the
   * workspaces already known to their project directories.
   */
  suspend fun projectCatalogEntries(
    catalog: Map<SessionWorkspaceId, String>,
  ): List<AgentSessionProjectCatalogEntry> = emptyList()

  /**
   * Signals that the set of integration-owned catalog entries changed.
   */
  fun getProjectCatalogChanges(): Flow<Unit> = emptyFlow()

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<AgentSessionWorkspaceIntegration> =
      ExtensionPointName("com.intellij.air.sessionWorkspaceIntegration")

    // Visible unless some integration vetoes. With no integrations, all() over the empty list is
    // true.
    fun isVisible(projectPath: String): Boolean = EP_NAME.extensionList.all {
      it.isWorkspaceVisible(projectPath)
    }

    // The first integration whose answer differs from the input wins, and a null answer counts as
    // different, so an integration returning null ends the search with null. Registration order
    // therefore decides conflicts. When every integration returns the input, the input comes back.
    fun selectionPath(projectPath: String): String? {
      for (integration in EP_NAME.extensionsIfPointIsRegistered) {
        val path = integration.projectSelectionPath(projectPath)
        if (path != projectPath) return path
      }
      return projectPath
    }

    fun providerId(projectPath: String): SessionWorkspaceProviderId? {
      // The first non-null id in registration order wins. Later integrations are not consulted.
      return EP_NAME.extensionList.firstNotNullOfOrNull { it.workspaceProviderId(projectPath) }
    }

    /**
     * Returns the source project only for paths that some integration owns.
     */
    fun sessionWorkspaceSource(path: String): String? {
      val integrations = EP_NAME.extensionsIfPointIsRegistered
      // Unlike selectionPath, this returns nothing unless some integration reports a provider id
      // for the path. Among the answers, null and unchanged paths are skipped, so only a real
      // source path is returned.
      if (integrations.none { it.workspaceProviderId(path) != null }) return null
      for (integration in integrations) {
        val source = integration.projectSelectionPath(path)
        if (source != null && source != path) return source
      }
      return null
    }

    fun changesOwner(projectPath: String): AgentSessionAddress? {
      for (integration in EP_NAME.extensionsIfPointIsRegistered) {
        val address = integration.uncommittedChangesOwner(projectPath)
        if (address != null) return address
      }
      return null
    }

    fun contentReadRetries(projectPath: String): List<Duration> {
      for (integration in EP_NAME.extensionsIfPointIsRegistered) {
        // The first non-null list wins, even an empty one, so an integration can explicitly ask
        // for no retries. An empty result means no retries.
        val delays = integration.contentReadRetryDelays(projectPath)
        if (delays != null) return delays
      }
      return emptyList()
    }

    // One integration asking for it is enough.
    fun retainsChangedFilesDisplay(projectPath: String): Boolean = EP_NAME.extensionsIfPointIsRegistered.any {
      it.retainChangedFilesDisplay(projectPath)
    }

    fun refreshesOpenProjectOnFileEvents(projectPath: String): Boolean = EP_NAME.extensionsIfPointIsRegistered.any {
      it.refreshOpenProjectOnFileEvents(projectPath)
    }

    // Integrations run one after another. An exception from one skips the rest.
    suspend fun refreshOpenProjectState(project: Project, projectPath: String) {
      for (integration in EP_NAME.extensionsIfPointIsRegistered) {
        integration.refreshOpenProjectVcsState(project, projectPath)
      }
    }

    fun publishSession(session: AgentSessionAddress, localIdentity: LocalSessionIdentity?) {
      // forEachExtensionSafe logs a failing integration and carries on, so one failure does not
      // stop the others from seeing the publication.
      EP_NAME.forEachExtensionSafe { it.sessionPublished(session, localIdentity) }
    }

    suspend fun restoreSessionWorkspaceForOpen(
      session: AgentSessionAddress,
      invokingProject: Project?,
    ) {
      // No failure isolation here: an exception aborts the restore for all later integrations.
      for (integration in EP_NAME.extensionList) {
        integration.restoreSessionForOpen(session, invokingProject)
      }
    }

    suspend fun materializeSessionWorkspace(session: LocalSessionIdentity) {
      for (integration in EP_NAME.extensionsIfPointIsRegistered) {
        integration.ensureSessionWorkspaceMaterialized(session)
      }
    }

    suspend fun materializeProject(workspaceId: SessionWorkspaceId): String? {
      var materialized: String? = null
      // Every integration is asked even after one has answered, so two owners of one workspace are
      // detected. The second non-null directory fails the check with an IllegalStateException.
      for (integration in EP_NAME.extensionsIfPointIsRegistered) {
        val projectDirectory = integration.materializeWorkspaceProject(workspaceId) ?: continue
        check(materialized == null) {
          "Multiple workspace integrations prepared the project of $workspaceId"
        }
        materialized = projectDirectory
      }
      return materialized
    }

    fun requireVisible(projectPath: String) {
      check(isVisible(projectPath)) { "The session workspace is disabled: $projectPath" }
    }

    /**
     * Prepares the workspace for a launch request. Exactly one integration may
     * claim the request; unclaimed local requests get a local preparation.
     */
    suspend fun prepareWorkspace(request: AgentPromptLaunchRequest): AgentLaunchWorkspacePreparation {
      // Visibility is checked before any integration is asked, so a hidden workspace fails without
      // side effects from prepareLaunchWorkspace.
      requireVisible(request.projectDirectory)
      var claimed: AgentLaunchWorkspacePreparation? = null
      var claimedBy: String? = null
      for (integration in EP_NAME.extensionList) {
        val preparation = integration.prepareLaunchWorkspace(request) ?: continue
        // A second claim throws and names both integration classes. A claim is exclusive, not
        // first-wins.
        check(claimed == null) {
          "Multiple session workspace integrations claimed one prompt request: " +
          "${claimedBy} and ${integration::class.java.name}"
        }
        claimed = preparation
        claimedBy = integration::class.java.name
      }
      // With no claim, a local request falls back to its own projectDirectory unchanged. Any other
      // request fails, because only an integration can prepare a non-local workspace.
      return claimed
             ?: if (request.workspaceRequest.isLocal) {
               object : AgentLaunchWorkspacePreparation {
                 override val projectPath: String
                   get() = request.projectDirectory
               }
             }
             else {
               error("No session workspace integration claimed ${request.workspaceRequest.providerId} for ${request.projectDirectory}")
             }
    }

    /**
     * Returns the unique Session View host route selected by an integration,
     * or `null` when no integration selects one.
     */
    suspend fun resolveSessionViewHostRoute(
      session: AgentSessionAddress,
      preferredHostProject: Project?,
    ): AgentSessionViewHostRoute? {
      var resolved: AgentSessionViewHostRoute? = null
      var resolver: String? = null
      for (integration in EP_NAME.extensionList) {
        val route = integration.sessionViewHostRoute(session, preferredHostProject) ?: continue
        // Same exclusivity rule as prepareWorkspace: two routes for one session throw instead of
        // picking one.
        check(resolved == null) {
          "Multiple session workspace integrations selected a Session View host: " +
          "$resolver and ${integration::class.java.name}"
        }
        resolved = route
        resolver = integration::class.java.name
      }
      return resolved
    }

    fun projectCatalogChanges(): Flow<Unit> {
      // Emits whenever any integration signals a change. With no integrations, the merged flow
      // completes at once without emitting.
      return EP_NAME.extensionsIfPointIsRegistered.map { it.getProjectCatalogChanges() }.merge()
    }

    suspend fun collectProjectCatalogEntries(
      catalog: Map<SessionWorkspaceId, String>,
    ): List<AgentSessionProjectCatalogEntry> {
      val entries = ArrayList<AgentSessionProjectCatalogEntry>()
      for (integration in EP_NAME.extensionList) {
        try {
          entries.addAll(integration.projectCatalogEntries(catalog))
        }
        catch (throwable: Throwable) {
          // Coroutine cancellation and other control-flow exceptions must propagate. Only real
          // failures are logged, and the remaining integrations still contribute.
          rethrowControlFlowException(throwable)
          LOG.warn("Session workspace integration ${integration::class.java.name} failed to contribute projects", throwable)
        }
      }
      return entries
    }
  }
}
