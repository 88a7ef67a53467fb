/*
 * An application-level service that opens an inline New Session prompt in a placeholder thread
 * tab. The UI steps come in as suspend functions and a placeholder opener, and the class only puts
 * them in order: resolve a host view for the workspace, reuse an existing review draft when one
 * can be focused, otherwise open a placeholder keyed by a fresh thread identity, then retitle and
 * refocus it for review drafts. Ordinary failures are logged and swallowed. Coroutine cancellation
 * is rethrown. Draft views are closed when opening the placeholder fails.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.frontend.launch.AgentNewSessionComposerState
import com.intellij.air.frontend.session.state.legacy.toLegacyBackendPathString
import com.intellij.air.frontend.session.toolwindow.ui.AgentThreadsNewThreadViewHostResult
import com.intellij.air.shared.core.buildAgentThreadIdentity
import com.intellij.air.shared.core.describeProjectForLog
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.session.agentLaunchRouteOrNull
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.shared.threads.model.AgentChangedFilesReportScope
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import java.util.UUID
import java.util.concurrent.CancellationException

@Service(Service.Level.APP)
internal class AgentThreadsInlineNewThreadPromptService internal constructor(
  private val openThreadViewHost: suspend (Project, SessionWorkspaceId, Boolean?) ->
    AgentThreadsNewThreadViewHostResult,
  private val openPlaceholder: AgentInlineNewThreadPlaceholderOpener,
  private val updateDraftTabTitle: suspend (Project, AgentThreadViewSurfaceKey, String) -> Boolean,
  private val focusReviewDraft: suspend (Project, AgentChangedFilesReportScope) -> Boolean,
  private val closeDraftViews: suspend (String, String, AgentLaunchTargetId) -> Unit,
) {
  /**
   * The coroutine scope is accepted but not stored. Every other argument is forwarded unchanged to
   * the primary constructor.
   */
  constructor(
    @Suppress("unused") coroutineScope: CoroutineScope,
    openThreadViewHost: suspend (Project, SessionWorkspaceId, Boolean?) -> AgentThreadsNewThreadViewHostResult,
    openPlaceholder: AgentInlineNewThreadPlaceholderOpener,
    updateDraftTabTitle: suspend (Project, AgentThreadViewSurfaceKey, String) -> Boolean,
    focusReviewDraft: suspend (Project, AgentChangedFilesReportScope) -> Boolean,
    closeDraftViews: suspend (String, String, AgentLaunchTargetId) -> Unit,
  ) : this(
    openThreadViewHost = openThreadViewHost,
    openPlaceholder = openPlaceholder,
    updateDraftTabTitle = updateDraftTabTitle,
    focusReviewDraft = focusReviewDraft,
    closeDraftViews = closeDraftViews,
  )

  // Resolves the host view, reuses an existing review draft if possible, otherwise opens a placeholder
  // tab with the inline prompt; on failure the draft views opened for the new thread are closed again.
  private suspend fun openInlinePromptOnce(
    normalizedLocation: SessionWorkspaceId,
    normalizedProjectPath: String,
    launchProfile: AgentPromptLaunchProfile,
    invokingProject: Project,
    entryPoint: AgentEntryPoint,
    initialComposerState: AgentNewSessionComposerState?,
  ) {
    val legacyProjectPath = normalizedLocation.toLegacyBackendPathString()
    val normalizedPath = normalizeAirPath(normalizedProjectPath)
    // This throws IllegalArgumentException when the profile has no launch route. That happens
    // before any view is opened, so nothing needs closing.
    val route = requireNotNull(launchProfile.agentLaunchRouteOrNull())
    val chainedSession = initialComposerState?.chainedSession

    // runCatching also catches CancellationException, so it is rethrown below to keep cancellation
    // from turning into a logged warning.
    val hostResult = runCatching {
      openThreadViewHost(invokingProject, normalizedLocation, null)
    }.getOrElse { error ->
      if (error is CancellationException) {
        throw error
      }
      LOG.warn("Failed to resolve AIR inline New Session host for ${route.agentId}:$legacyProjectPath", error)
      return
    }
    val viewHost = hostResult.host
    if (viewHost == null) {
      // A null host with no reported error is treated as INTERNAL_ERROR. User cancellation is
      // logged at info level and real failures as warnings. Either way the method returns without
      // opening anything.
      val error = hostResult.error ?: AgentPromptLaunchError.INTERNAL_ERROR
      if (error == AgentPromptLaunchError.CANCELLED) {
        LOG.info("AIR inline New Session host resolution was cancelled for ${route.agentId}:$legacyProjectPath")
      }
      else {
        LOG.warn("AIR inline New Session host resolution failed for ${route.agentId}:$legacyProjectPath: $error")
      }
      return
    }
    val viewProject = viewHost.project

    LOG.info(
      "AIR inline New Session host for ${route.agentId}:$legacyProjectPath: entryPoint=$entryPoint, " +
      "invokingProject=${invokingProject.describeProjectForLog()}, " +
      "host=${viewProject.describeProjectForLog()}, sessionsWindow=${viewHost.sessionsWindow}"
    )
    val reviewScope = initialComposerState?.changedFilesReviewScope
    // When a draft for this review scope already exists and can be focused, it is reused and no
    // new thread identity is created.
    if (reviewScope != null && focusReviewDraft(viewProject, reviewScope)) {
      return
    }

    // The random suffix gives every invocation a distinct identity and therefore a distinct
    // surface key. Two prompts opened for the same agent and project each get their own tab.
    val threadIdentity = buildAgentThreadIdentity(route.agentId, "new-${UUID.randomUUID()}")
    val surfaceKey = AgentThreadViewSurfaceKey.fromIdentity(
      locationHash = viewProject.locationHash,
      projectPath = legacyProjectPath,
      identity = threadIdentity,
      launchTarget = route.targetId,
      chatTabTitle = null,
    )
    try {
      val waitingTitle = AgentThreadsBundle.message("toolwindow.thread.preparing.title")
      // The prompt content is not built here. The factory lambda is handed to the opener, which
      // decides when to create the view, and it captures the host, identity and route resolved
      // above.
      openPlaceholder.open(
        project = viewProject,
        workspaceId = normalizedLocation,
        projectPath = normalizedPath,
        launchProfile = launchProfile,
        tabTitle = waitingTitle,
        identity = threadIdentity,
        surfaceKey = surfaceKey,
        promptViewFactory = {
          createInlinePromptContent(
            viewProject = viewProject,
            legacyProjectPath = legacyProjectPath,
            normalizedProjectPath = normalizedPath,
            launchProfile = launchProfile,
            entryPoint = entryPoint,
            surfaceKey = surfaceKey,
            sessionsWindow = viewHost.sessionsWindow,
            threadIdentity = threadIdentity,
            targetId = route.targetId,
            chainedSession = chainedSession,
            initialComposerState = initialComposerState,
          )
        },
      )
      if (reviewScope != null) {
        // This cannot fail, because reviewScope is only non-null when it was read from a non-null
        // initialComposerState.
        val promptState = checkNotNull(initialComposerState)
        // The tab is retitled from the prompt text, falling back to the preparing title. The
        // second focusReviewDraft call brings the newly opened draft forward. The Boolean results
        // of both calls are ignored.
        val reviewTabTitle = deriveAgentNewSessionDraftTitle(promptState.promptText, waitingTitle)
        updateDraftTabTitle(viewProject, surfaceKey, reviewTabTitle)
        focusReviewDraft(viewProject, reviewScope)
      }
    }
    catch (error: Throwable) {
      // Cleanup runs before the cancellation check, so a cancelled open also removes its
      // half-built tab. It uses the same legacy path, identity and target that built the surface
      // key.
      closeDraftViews(legacyProjectPath, threadIdentity, route.targetId)
      if (error is CancellationException) {
        throw error
      }
      LOG.warn("Failed to open inline New Session prompt for ${route.agentId}:$legacyProjectPath", error)
    }
  }

}
