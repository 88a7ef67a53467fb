/*
 * Serves the outline API for agent threads by delegating each request to an outline source chosen
 * for the request's provider and launch target, using the provider project directory as the
 * working directory. Failures other than coroutine cancellation become an empty result, false or
 * null rather than exceptions. Forking does more work. It forks through the source and checks that
 * the forked thread's launch route matches any requested launch profile. It then works out a
 * launch spec and opens or focuses a thread view surface, and only then sends a scoped refresh.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.Agents
import com.intellij.air.backend.session.api.AgentSessionDiscoverySourceKind
import com.intellij.air.backend.session.api.AgentSessionOutlineSource
import com.intellij.air.backend.session.api.agentLaunchRouteOrNull
import com.intellij.air.backend.session.api.discoverySourceKind
import com.intellij.air.backend.session.api.sourceKey
import com.intellij.air.backend.session.launch.buildAgentThreadViewOpenPlan
import com.intellij.air.backend.session.notifyAgentThreadViewScopedRefresh
import com.intellij.air.backend.session.runtime.state.AgentThreadViewOpenRequest
import com.intellij.air.backend.session.runtime.state.AgentThreadViewSurfaceOpenPresentation
import com.intellij.air.backend.session.runtime.state.AgentThreadViewSurfaceService
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.AgentThreadViewOutlineApi
import com.intellij.air.shared.session.AgentThreadViewOutlineItemRequest
import com.intellij.air.shared.session.AgentThreadViewOutlineLoadResult
import com.intellij.air.shared.session.AgentThreadViewOutlineThreadRequest
import com.intellij.air.shared.session.AgentThreadViewSurfaceDescriptor
import com.intellij.air.shared.session.agentLaunchRouteOrNull
import com.intellij.air.shared.session.temporaryAgentThreadLaunchProfile
import com.intellij.air.shared.session.toAgentThreadLaunchSettingsDto

import java.util.concurrent.CancellationException

internal class AgentThreadViewOutlineApiImpl : AgentThreadViewOutlineApi {
  override suspend fun loadOutline(request: AgentThreadViewOutlineThreadRequest): AgentThreadViewOutlineLoadResult {
    // A provider id that cannot be parsed yields a default, empty load result rather than an
    // error.
    val providerId = AgentId.fromOrNull(request.providerId) ?: return AgentThreadViewOutlineLoadResult()
    val launchTargetId = request.launchTargetId
    // Only sources whose agent id and source-key launch target both match the request, and that
    // can supply outlines, are candidates.
    val sources = Agents.threadSources()
      .filter { it.agentId == providerId && it.sourceKey.launchTargetId == launchTargetId }
      .filterIsInstance<AgentSessionOutlineSource>()
    // When several sources match, prefer the single one that is not an ACP inventory source.
    val source = sources.singleOrNull { it.discoverySourceKind() != AgentSessionDiscoverySourceKind.ACP_INVENTORY }
                 ?: sources.singleOrNull()
                 ?: return AgentThreadViewOutlineLoadResult()
    // This directory is passed as the working directory to the source and to the capability
    // collection below.
    val providerProjectPath = findProviderProjectDirectory(request.sessionWorkspaceId)
    val outline = try {
      source.loadThreadOutline(
        workingDirectory = providerProjectPath,
        threadId = request.threadId,
        subAgentId = request.subAgentId,
      )
    }
    catch (e: Throwable) {
      // Cancellation is rethrown so the calling coroutine stops as asked; any other failure is
      // treated like a null outline and returns the empty result.
      if (e is CancellationException) throw e
      null
    } ?: return AgentThreadViewOutlineLoadResult()

    // Item capabilities are derived from the same outline, source, request and directory that
    // produced the outline, so they describe exactly the items returned.
    return AgentThreadViewOutlineLoadResult(
      outline = outline,
      itemCapabilities = collectAgentThreadViewOutlineItemCapabilities(outline, source, request, providerProjectPath),
    )
  }

  override suspend fun navigateToOutlineItem(request: AgentThreadViewOutlineItemRequest): Boolean {
    val providerId = AgentId.fromOrNull(request.thread.providerId) ?: return false
    val providerProjectPath = findProviderProjectDirectory(request.thread.sessionWorkspaceId)
    // The helper decides which source may navigate; when it finds none, navigation reports false
    // without calling anything.
    val source = navigationSource(providerId, request, providerProjectPath) ?: return false
    return try {
      source.navigateThreadOutlineItem(
        workingDirectory = providerProjectPath,
        threadId = request.thread.threadId,
        itemId = request.itemId,
        subAgentId = request.thread.subAgentId,
        relativePath = request.thread.tabKey,
      )
    }
    catch (e: Throwable) {
      // A failed navigation reports false, just as a missing source does.
      if (e is CancellationException) throw e
      false
    }
  }

  override suspend fun loadOutlineItemText(request: AgentThreadViewOutlineItemRequest): String? {
    val providerId = AgentId.fromOrNull(request.thread.providerId) ?: return null
    val providerProjectPath = findProviderProjectDirectory(request.thread.sessionWorkspaceId)
    val source = itemTextSource(providerId, request, providerProjectPath) ?: return null
    return try {
      source.loadThreadOutlineItemText(
        workingDirectory = providerProjectPath,
        threadId = request.thread.threadId,
        itemId = request.itemId,
        subAgentId = request.thread.subAgentId,
      )
    }
    catch (e: Throwable) {
      // A failed text load returns null, the same as having no source.
      if (e is CancellationException) throw e
      null
    }
  }

  override suspend fun forkFromOutlineItem(request: AgentThreadViewOutlineItemRequest): Boolean {
    val requestThread = request.thread
    val providerId = AgentId.fromOrNull(requestThread.providerId) ?: return false
    val ideaProject = findProject(requestThread.projectId, requestThread.sessionWorkspaceId) ?: return false
    // This path feeds both resume planning and the fallback project directory below.
    val sourceProjectPath = requestThread.sessionWorkspaceId.toLegacySourceProjectPath()
    val providerProjectPath = findProviderProjectDirectory(requestThread.sessionWorkspaceId)
    val source = forkSource(providerId, request, providerProjectPath) ?: return false
    val forkResult = try {
      source.forkThreadFromOutlineItem(
        environmentProject = ideaProject,
        workingDirectory = providerProjectPath,
        threadId = requestThread.threadId,
        itemId = request.itemId,
        subAgentId = requestThread.subAgentId,
        relativePath = requestThread.tabKey,
      )
    }
    catch (e: Throwable) {
      if (e is CancellationException) throw e
      null
    } ?: return false
    // A fork result with no thread, or a thread with no launch route, cannot be opened, so the
    // fork reports false.
    val forkedThread = forkResult.thread ?: return false
    val route = forkedThread.agentLaunchRouteOrNull() ?: return false
    val requestedLaunchProfile = requestThread.launchProfile
    // With no requested profile, a temporary profile is built from the fork's route. A requested
    // profile is reused only if its route equals the fork's route. Any mismatch aborts with false
    // before a surface is opened.
    val launchProfile = when {
      requestedLaunchProfile == null -> temporaryAgentThreadLaunchProfile(route)
      requestedLaunchProfile.agentLaunchRouteOrNull() == route -> requestedLaunchProfile
      else -> return false
    }
    val launchSettings = launchProfile.toAgentThreadLaunchSettingsDto()
    // A null or blank directory in the request falls back to one resolved from the source project
    // path and the IDE project.
    val threadProjectPath = requestThread.projectDirectory?.takeIf(String::isNotBlank)
      ?: resolveLaunchProjectDirectory(sourceProjectPath, ideaProject)
    val launchSpec = try {
      // A launch spec override from the fork wins; otherwise a resume launch is planned for the
      // forked thread id. A planning failure returns false.
      forkResult.launchSpecOverride ?: planAgentThreadResumeLaunch(
        sourceProjectPath = sourceProjectPath,
        projectPath = threadProjectPath,
        providerThreadId = forkedThread.id,
        launchSettings = launchSettings,
        project = ideaProject,
      ).launchSpec
    }
    catch (e: Throwable) {
      if (e is CancellationException) throw e
      return false
    }
    // Only the resolved spec is given, so the plan's thread identity, runtime id, title and
    // sub-agent id come from the forked thread and that spec.
    val launchPlan = buildAgentThreadViewOpenPlan(
      thread = forkedThread,
      requestedLaunchSpec = null,
      resolvedLaunchSpec = launchSpec,
    )

    return try {
      // The descriptor mixes request data (workspace, launch profile), the resolved directory,
      // plan fields, and the forked thread's launch target and activity. FOCUS brings the surface
      // to the front.
      val surfaceKey = AgentThreadViewSurfaceService.getInstance().openOrUpdate(
        project = ideaProject,
        request = AgentThreadViewOpenRequest(
          descriptor = AgentThreadViewSurfaceDescriptor(
            sessionWorkspaceId = requestThread.sessionWorkspaceId,
            projectDirectory = threadProjectPath,
            threadIdentity = launchPlan.threadIdentity,
            launchTargetId = forkedThread.launchTargetId,
            runtimeThreadId = launchPlan.runtimeThreadId,
            threadTitle = launchPlan.threadTitle,
            subAgentId = launchPlan.subAgentId,
            activity = forkedThread.activity,
            interactionSurfaceId = launchSettings.interactionSurfaceId,
            launchProfile = launchProfile,
          ),
          launchSpec = launchPlan.launchSpec,
        ),
        presentation = AgentThreadViewSurfaceOpenPresentation.FOCUS,
      )
      // A null key means no surface was opened or updated, so no refresh is sent.
      if (surfaceKey == null) {
        false
      } else {
        // The refresh is scoped by the request's launch target but by the forked thread's id and
        // activity and the resolved directory.
        notifyAgentThreadViewScopedRefresh(
          providerId = providerId,
          launchTargetId = requestThread.launchTargetId,
          providerProjectPath = threadProjectPath,
          threadId = forkedThread.id,
          activity = forkedThread.activity,
        )
        true
      }
    }
    catch (e: Throwable) {
      if (e is CancellationException) throw e
      false
    }
  }
}
