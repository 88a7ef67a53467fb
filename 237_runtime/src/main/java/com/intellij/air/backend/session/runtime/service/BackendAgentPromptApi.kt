/*
 * Serves the backend side of agent prompt launching: it launches prompts, lists launch targets,
 * resolves a launch profile, and reports launch hosts and their trust. Each outside dependency is
 * an injected function or service whose default reads application services or the launch registry.
 * Launching tags the request as coming from the IDE and hands it to the launcher. Profile
 * resolution finds the route, lists its models and modes when the request names a choice, resolves
 * preferences, picks a mode, and refuses a full-access start unless the request allows it.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.launch.AgentPromptLaunchSupportRegistry
import com.intellij.air.backend.session.launch.AgentPromptLaunchSupports
import com.intellij.air.backend.session.runtime.model.WorkspaceIdeProject
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentModeKind
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.prompt.AgentLaunchHost
import com.intellij.air.shared.prompt.AgentLaunchHostTrust
import com.intellij.air.shared.prompt.AgentLaunchProfileRequest
import com.intellij.air.shared.prompt.AgentLaunchProfileResolution
import com.intellij.air.shared.prompt.AgentLaunchTarget
import com.intellij.air.shared.prompt.AgentPromptBackendApi
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AgentPromptLaunchRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.shared.prompt.SessionOriginClient
import com.intellij.air.shared.prompt.sentIn
import com.intellij.air.shared.session.toAgentThreadLaunchSettingsDto
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import com.intellij.platform.project.projectId
import java.nio.file.Path
import kotlin.time.Duration
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Backend implementation of [AgentPromptBackendApi]: launches prompts and resolves launch targets,
 * launch profiles, launch hosts and their trust.
 */
class BackendAgentPromptApi(
  private val launchPromptRequest: suspend (AgentPromptLaunchRequest) -> AgentPromptLaunchResult = defaultLaunchPromptRequest(),
  private val routesOf: suspend () -> List<AgentLaunchTarget> = ::currentPromptLaunchTargets,
  private val listsOf: suspend (AgentLaunchTarget, Path, Duration) -> AgentLaunchTarget = { target, projectDirectory, wait ->
    when (val lists = lookupLaunchModels(target, projectDirectory, wait = wait)) {
      is LaunchTargetModels.Listed -> target.copy(
        models = lists.models,
        modes = lists.modes,
        plan = lists.plan,
      )
      // A timed-out lookup still returns the route, flagged with timedOut. Blocked, failed or
      // missed lookups return the route unchanged.
      LaunchTargetModels.TimedOut -> target.copy(timedOut = true)
      is LaunchTargetModels.Blocked, LaunchTargetModels.Failed, LaunchTargetModels.Missed -> target
    }
  },
  private val launchSupports: AgentPromptLaunchSupportRegistry = AgentPromptLaunchSupports,
  private val openIdeProjects: suspend () -> Flow<List<OpenIdeProject>> = {
    ApplicationManager.getApplication().serviceAsync<AgentThreadProjectCatalogService>().openIdeProjects()
  },
  private val findIdeProject: suspend (SessionWorkspaceId) -> WorkspaceIdeProject = { id ->
    ApplicationManager.getApplication().serviceAsync<AgentThreadProjectCatalogService>().findIdeProject(id)
  },
  private val trust: SessionViewHostTrustService = SessionViewHostTrustServiceImpl,
) : AgentPromptBackendApi {
  override suspend fun launchPrompt(request: AgentPromptLaunchRequest): AgentPromptLaunchResult {
    // check throws IllegalStateException, so a request that carries a preallocated thread id never
    // reaches the launcher.
    check(request.preallocatedThreadId == null) {
      "A launch that adopts a prepared session is a remote operation"
    }
    // The request is tagged as sent from the IDE client before the injected launcher runs.
    return launchPromptRequest(request.sentIn(SessionOriginClient.IDE))
  }

  // Lists every route concurrently, and awaitAll keeps the routes' order. If one listing throws,
  // the scope cancels the others and the error propagates. No routes gives an empty list.
  override suspend fun launchTargets(projectDirectory: String): List<AgentLaunchTarget> =
    coroutineScope {
      // The path is parsed once, before any listing starts, so a malformed directory fails before
      // any lookup begins.
      val directory = Path.of(projectDirectory)
      routesOf().map { route ->
        async { listsOf(route, directory, LAUNCH_TARGETS_WAIT) }
      }.awaitAll()
    }

  override suspend fun resolveLaunchProfile(
    request: AgentLaunchProfileRequest,
  ): AgentLaunchProfileResolution {
    // A route must match both the target id and the interaction surface. On duplicates the first
    // match wins, and no match refuses with TargetUnavailable.
    val route = routesOf().firstOrNull {
      it.launchTargetId == request.launchTargetId &&
        it.interactionSurfaceId == request.interactionSurfaceId
    } ?: return AgentLaunchProfileResolution.Refused.TargetUnavailable

    val namesChoice =
      request.modelId != null ||
        request.sessionModeId != null ||
        request.plan
    // Only a request that names a model, a mode or a plan needs the route's listed models and modes.
    val target = if (!namesChoice) {
      route
    } else {
      // If the lookup lists nothing, the route's own models and modes stay, so the checks below
      // may refuse.
      listsOf(route, Path.of(request.projectDirectory), LAUNCH_MODELS_LOOKUP_TIMEOUT)
    }

    val resolvedPreferences = resolveGenerationPreferences(
      target,
      request.modelId,
      request.reasoningEffort,
      request.planReasoningEffort,
    )
    // A refused preference resolution ends the resolution here, with its reason mapped by
    // launchProfileRefusal.
    val preferences = when (resolvedPreferences) {
      is LaunchPreferencesResolution.Resolved -> resolvedPreferences.preferences
      is LaunchPreferencesResolution.Refused ->
        return launchProfileRefusal(resolvedPreferences.reason)
    }

    // A plan request picks the route's Plan mode when it has one; a different named mode then conflicts.
    val planMode = target.modes.firstOrNull { it.kind == PLAN_MODE_KIND }
    val modeId = request.sessionModeId
    // Example: plan is set, the route's Plan mode is "p", and the request names "m", so the result
    // is ModeConflict. Naming "p" or no mode passes.
    if (request.plan && planMode != null && modeId != null && modeId != planMode.id) {
      return AgentLaunchProfileResolution.Refused.ModeConflict
    }
    val mode = if (request.plan && planMode != null) {
      planMode
    } else {
      // Without a Plan mode, a plan request needs the route's plan flag, or it is refused.
      if (request.plan && !target.plan) {
        return AgentLaunchProfileResolution.Refused.PlanUnavailable
      }
      // A named mode must be one of the route's modes. With no name, the mode stays null.
      modeId?.let { id ->
        target.modes.firstOrNull { it.id == id } ?: return AgentLaunchProfileResolution.Refused.ModeUnavailable
      }
    }

    // With no mode, the kind is STANDARD.
    val selectedKind = mode?.let(::modeKind) ?: AgentModeKind.STANDARD
    val profile = spawnProfile(target).copy(
      sessionModeId = mode?.id,
      preferences = preferences,
      // The plan flag is set only where no Plan mode carries the plan.
      plan = request.plan && planMode == null,
    )
    // This check runs after the profile is built because it sanitizes the profile's own launch
    // settings.
    if (!request.allowFullAccess && startsWithFullAccess(target, profile, selectedKind)) {
      return AgentLaunchProfileResolution.Refused.ModeNotAllowed
    }

    return AgentLaunchProfileResolution.Resolved(profile, selectedKind)
  }

  /**
   * Whether the profile starts with full access, by its mode kind or by the route's sanitized launch settings.
   */
  private fun startsWithFullAccess(
    target: AgentLaunchTarget,
    profile: AgentPromptLaunchProfile,
    selectedKind: AgentModeKind,
  ): Boolean {
    // A full-access kind returns true at once, without consulting the launch supports.
    if (selectedKind == AgentModeKind.FULL_ACCESS) return true
    // If no launch support is registered for the route, this is null and the profile counts as not
    // full access.
    val launchMode = launchSupports.find(target.route())
      ?.sanitizeLaunchSettings(profile.toAgentThreadLaunchSettingsDto())
      ?.launchMode
    // The warning fires only when the settings start with full access while the mode kind does
    // not.
    if (launchMode != AgentThreadLaunchMode.FULL_ACCESS) return false
    LOG.warn(
      "The mode '${profile.sessionModeId}' of the kind $selectedKind of the route ${target.launchTargetId} " +
        "starts with full access",
    )
    return true
  }

  // Each list the open-projects flow emits becomes one host per project, in the same order.
  override suspend fun launchHosts(): Flow<List<AgentLaunchHost>> =
    openIdeProjects().map { projects ->
      projects.map { AgentLaunchHost(it.project.projectId(), it.workspaceId, it.projectDirectory) }
    }

  override suspend fun launchHostTrust(workspaceId: SessionWorkspaceId): AgentLaunchHostTrust =
    when (val project = findIdeProject(workspaceId)) {
      is WorkspaceIdeProject.Open -> when {
        trust.isProjectTrusted(project.project) -> AgentLaunchHostTrust.TRUSTED
        else -> AgentLaunchHostTrust.UNTRUSTED
      }
      // Closed projects and folders report NOT_OPEN without consulting the trust service.
      WorkspaceIdeProject.Closed, WorkspaceIdeProject.Folder -> AgentLaunchHostTrust.NOT_OPEN
    }
}
