/*
 * Wraps a prompt launch so that a request for a managed worktree first passes a capacity check and
 * a preflight check, and then runs through a launch executor while a progress view in the composer
 * shows its status. Requests without a managed worktree request, a creation id or a presentation
 * host skip all of this and go straight to the caller's default launch. When a check blocks
 * creation, a banner is offered to the composer, or shown in a message if the host declines it,
 * and a failure is returned. The progress view, recovery and executor share two deferreds: one for
 * the user's cancel and one for whether the progress banner was shown.
 */
package com.intellij.air.frontend.worktree

import com.intellij.air.frontend.core.statistics.AgentFrontendTelemetry
import com.intellij.air.frontend.core.statistics.AgentFrontendWorktreeCreateBlockedReason
import com.intellij.air.frontend.prompt.api.AgentPromptWorkspaceLaunchPresentationHost
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.prompt.AgentPromptLaunchRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.shared.worktree.AirWorktreeSource
import com.intellij.air.shared.worktree.toManagedWorktreeRequestOrNull
import com.intellij.openapi.application.UI
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectId

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * onRunLocally is passed to both banner kinds and to the progress view, so each offers the same
 * fallback action.
 */
internal class AirWorktreeCreationProgressLauncher(
  private val presentationHost: AgentPromptWorkspaceLaunchPresentationHost?,
  private val project: Project,
  private val launchExecutor: AirWorktreeCreationLaunchExecutor = AirWorktreeCreationLaunchExecutor(),
  private val preflightBackend: AirWorktreeCreationPreflightBackend = RemoteAirWorktreeCreationPreflightBackend,
  private val onRunLocally: () -> Unit = {},
) {
  suspend fun launch(
    request: AgentPromptLaunchRequest,
    defaultLaunch: suspend (AgentPromptLaunchRequest) -> AgentPromptLaunchResult,
  ): AgentPromptLaunchResult {
    val managedWorktreeRequest = request.workspaceRequest.toManagedWorktreeRequestOrNull()
                                 ?: return defaultLaunch(request)
    val creationId = managedWorktreeRequest.creationId ?: return defaultLaunch(request)
    val host = presentationHost ?: return defaultLaunch(request)
    // Both limit banners, the one from the pre-check and the one built when the launch result
    // reports the limit, use this same project-level scope.
    val limitBannerScope = (project as ComponentManagerEx).instanceCoroutineScope(AirWorktreeLimitBanner::class.java)
    val creationCapacity = readCreationCapacity(preflightBackend, request.projectDirectory)
    // A null capacity does not block the launch; only a known canCreate of false stops it here.
    if (creationCapacity != null && !creationCapacity.canCreate) {
      AgentFrontendTelemetry.logWorktreeCreateBlocked(AgentFrontendWorktreeCreateBlockedReason.LIMIT_REACHED)
      val bannerComponent = createLimitBanner(
        sourceProjectPath = request.projectDirectory,
        scope = limitBannerScope,
      )
      // If the composer accepts the banner, the specific limit error is returned; otherwise the
      // banner is shown in a message on the UI dispatcher and the caller gets INTERNAL_ERROR.
      if (host.showComposerBanner(bannerComponent)) {
        return AgentPromptLaunchResult.failure(AgentPromptLaunchError.WORKTREE_LIMIT_REACHED)
      }
      withContext(Dispatchers.UI) {
        showAirWorktreeLimitReachedMessage(
          banner = bannerComponent,
        )
      }
      return AgentPromptLaunchResult.failure(
        AgentPromptLaunchError.INTERNAL_ERROR,
      )
    }
    // A null preflight error lets the launch go on; a non-null one follows the same
    // banner-or-message pattern as the limit check.
    readCreationPreflightError(
      preflightBackend = preflightBackend,
      source = AirWorktreeSource(
        projectId = project.projectId(),
        projectPath = request.projectDirectory,
      ),
      request = managedWorktreeRequest,
    )?.let { error ->
      AgentFrontendTelemetry.logWorktreeCreateBlocked(error.toTelemetryBlockedReason())
      val banner = createFailureBanner(error)
      if (host.showComposerBanner(banner)) {
        return AgentPromptLaunchResult.failure(error)
      }
      withContext(Dispatchers.UI) {
        showAirWorktreeCreationFailureMessage(
          banner = banner,
        )
      }
      return AgentPromptLaunchResult.failure(AgentPromptLaunchError.INTERNAL_ERROR)
    }
    // The view's cancel action completes this deferred, and the executor receives it to stop the
    // launch.
    val cancelRequested = CompletableDeferred<Unit>()
    // Completed with whether the host accepted the progress banner; recovery receives it so that
    // its actions can depend on that outcome.
    val presentationHandle = CompletableDeferred<Boolean>()
    val recovery = AirWorktreeCreationRecovery(project = project, presentationHandle = presentationHandle)
    val progressView = withContext(Dispatchers.UI) {
      AirWorktreeCreationProgressView(
        message = request.userText,
        onCancel = { cancelRequested.complete(Unit) },
        onRestoreDraft = recovery::restoreDraft,
        onRecoverAfterFailure = recovery::recoverAfterFailure,
        onRunLocally = onRunLocally,
      )
    }
    // Set by showResult and read after the executor returns to decide whether a worktree creation
    // error was already shown to the user.
    var resultAlreadyPresented = false
    return launchExecutor.launch(
      creationId = creationId,
      defaultLaunch = { defaultLaunch(request) },
      cancelRequested = cancelRequested,
      presentProgress = {
        withContext(Dispatchers.UI) {
          presentationHandle.complete(host.showComposerBanner(progressView))
        }
      },
      updateProgress = { status ->
        withContext(Dispatchers.UI) {
          progressView.updateStatus(status)
        }
      },
      showResult = { result ->
        resultAlreadyPresented = if (result.error == AgentPromptLaunchError.WORKTREE_LIMIT_REACHED) {
          // A limit error reported during the launch replaces the progress view: recovery restores
          // the composer with a new limit banner, and the awaited boolean becomes the presented
          // flag.
          val bannerComponent = createLimitBanner(
            sourceProjectPath = request.projectDirectory,
            scope = limitBannerScope,
          )
          recovery.restoreComposer(bannerComponent).await()
        }
        else {
          withContext(Dispatchers.UI) {
            // Any other result is marked on the progress view itself and always counts as
            // presented.
            progressView.markFailed(result)
          }
          true
        }
        resultAlreadyPresented
      },
    ).let { result ->
      // A worktree creation error the user never saw is reported as an internal error.
      if (isWorktreeCreationError(result.error) && !resultAlreadyPresented) {
        // For example, if restoreComposer yields false for a result whose error
        // isWorktreeCreationError accepts, the caller gets INTERNAL_ERROR with the original
        // threadId.
        AgentPromptLaunchResult.failure(
          error = AgentPromptLaunchError.INTERNAL_ERROR,
          threadId = result.threadId,
        )
      }
      else {
        result
      }
    }
  }

  private suspend fun createLimitBanner(
    sourceProjectPath: String,
    scope: CoroutineScope,
  ): AirWorktreeLimitBanner {
    // The banner refers to itself from its own callbacks.
    lateinit var banner: AirWorktreeLimitBanner
    // Built on the UI dispatcher with trafficLightExemption set to true; dismissing the banner
    // only hides it.
    banner = withContext(Dispatchers.UI) {
      AirWorktreeLimitBanner(
        project = project,
        onRunLocally = onRunLocally,
        sourceProjectPath = sourceProjectPath,
        trafficLightExemption = true,
        scope = scope,
        onDismiss = { banner.isVisible = false },
      )
    }
    return banner
  }

  private suspend fun createFailureBanner(error: AgentPromptLaunchError): AirWorktreeCreationFailureBanner {
    // The banner refers to itself from its own callbacks.
    lateinit var banner: AirWorktreeCreationFailureBanner
    // Built on the UI dispatcher like the limit banner; dismissing the banner only hides it.
    banner = withContext(Dispatchers.UI) {
      AirWorktreeCreationFailureBanner(
        error = error,
        onRunLocally = onRunLocally,
        onDismiss = { banner.isVisible = false },
      )
    }
    return banner
  }
}
