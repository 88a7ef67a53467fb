/*
 * Launches a prompt that asks for a managed worktree by checking creation capacity and preflight
 * errors first, and shows a composer banner when creation is blocked. Otherwise it hands the
 * launch to an executor while a progress view stands in for the submitted prompt. Requests that
 * are not managed worktree requests, requests with no creation id, and cases with no presentation
 * host go straight to defaultLaunch. The executor callbacks share the progress view, the prompt
 * disposable, a cancellation signal and a presentation signal. Worktree errors that were never
 * shown to the user are reported as INTERNAL_ERROR.
 */
package com.intellij.air.frontend.worktree

import com.intellij.air.frontend.core.statistics.AgentFrontendTelemetry
import com.intellij.air.frontend.core.statistics.AgentFrontendWorktreeCreateBlockedReason
import com.intellij.air.frontend.core.statistics.AgentFrontendWorktreeRecoveryControl
import com.intellij.air.frontend.prompt.api.AgentPromptWorkspaceLaunchPresentationHost
import com.intellij.air.frontend.prompt.api.AgentPromptWorkspaceLaunchService
import com.intellij.air.frontend.prompt.api.AgentPromptWorkspaceSelectionService
import com.intellij.air.frontend.worktree.settings.AirWorktreeSettingsConfigurable
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.prompt.AgentPromptLaunchRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.shared.worktree.AirWorktreeSource
import com.intellij.air.shared.worktree.toManagedWorktreeRequestOrNull
import com.intellij.air.thread.view.AgentThreadViewContentProviders
import com.intellij.openapi.application.UI
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.platform.project.projectId
import com.intellij.util.ui.launchOnShow
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * The launch executor and preflight backend have defaults, so only the host, project and selection
 * need supplying. With a null selection, the run-locally actions still log and close but do not
 * switch workspace.
 */
internal class AgentPromptWorkspaceLaunchServiceImpl(
  private val presentationHost: AgentPromptWorkspaceLaunchPresentationHost?,
  private val project: Project,
  private val launchExecutor: AirWorktreeCreationLaunchExecutor = AirWorktreeCreationLaunchExecutor(),
  private val preflightBackend: AirWorktreeCreationPreflightBackend = RemoteAirWorktreeCreationPreflightBackend,
  private val selection: AgentPromptWorkspaceSelectionService? = null,
) : AgentPromptWorkspaceLaunchService {
  override suspend fun launch(
    request: AgentPromptLaunchRequest,
    defaultLaunch: suspend (AgentPromptLaunchRequest) -> AgentPromptLaunchResult?,
  ): AgentPromptLaunchResult? {
    // Each of these three early exits skips all worktree handling and runs the ordinary launch
    // unchanged.
    val worktreeRequest = request.workspaceRequest.toManagedWorktreeRequestOrNull() ?: return defaultLaunch(request)
    val creationId = worktreeRequest.creationId ?: return defaultLaunch(request)
    val host = presentationHost ?: return defaultLaunch(request)

    // A null capacity means it is unknown, so this check is skipped and the preflight and executor
    // decide instead.
    val cachedCapacity = preflightBackend.readCreationCapacity(request.projectDirectory)
    if (cachedCapacity != null && !cachedCapacity.canCreate) {
      AgentFrontendTelemetry.logWorktreeCreateBlocked(AgentFrontendWorktreeCreateBlockedReason.LIMIT_REACHED)
      val limitBanner = createLimitBanner(
        sourceProjectPath = request.projectDirectory,
        limit = cachedCapacity.limit,
        offersRunLocally = true,
      )
      // The WORKTREE_LIMIT_REACHED failure is returned only when the host actually displayed the
      // banner. Otherwise the banner is closed on the UI thread so it does not linger, and the
      // failure is reported as INTERNAL_ERROR.
      if (host.showComposerBanner(limitBanner)) {
        return AgentPromptLaunchResult.failure(AgentPromptLaunchError.WORKTREE_LIMIT_REACHED)
      }
      withContext(Dispatchers.UI) {
        limitBanner.close()
      }
      return AgentPromptLaunchResult.failure(AgentPromptLaunchError.INTERNAL_ERROR)
    }

    val preflightError = readCreationPreflightError(
      preflightBackend = preflightBackend,
      source = AirWorktreeSource(
        projectId = project.projectId(),
        projectPath = request.projectDirectory,
      ),
      worktreeRequest = worktreeRequest,
    )
    // A non-null preflight error blocks creation before anything is launched, and is logged with
    // its mapped telemetry reason.
    if (preflightError != null) {
      AgentFrontendTelemetry.logWorktreeCreateBlocked(preflightError.toTelemetryBlockedReason())
      val errorBanner = createFailureBanner(preflightError)
      if (host.showComposerBanner(errorBanner)) {
        return AgentPromptLaunchResult.failure(preflightError)
      }
      withContext(Dispatchers.UI) {
        errorBanner.close()
      }
      return AgentPromptLaunchResult.failure(AgentPromptLaunchError.INTERNAL_ERROR)
    }

    // userCancelled is completed by the view's cancel button and passed to the executor.
    // presentationTerminal is completed once the host has been given the progress view, and the
    // recovery flow also receives it.
    val userCancelled = CompletableDeferred<Unit>()
    val presentationTerminal = CompletableDeferred<Unit>()
    val recoveryFlow = AirWorktreeCreationRecovery(
      project = project,
      presentationFinished = presentationTerminal,
    )
    val promptDisposable = Disposer.newDisposable("Air worktree creation submitted prompt")
    // This flag makes telemetry record only the first recovery click on the failure card,
    // whichever of the two buttons is pressed.
    var recoveryClickReported = false

    fun logFailureCardClick(control: AgentFrontendWorktreeRecoveryControl, error: AgentPromptLaunchError) {
      if (recoveryClickReported) {
        return
      }
      recoveryClickReported = true
      logRecoveryClicked(control, error)
    }

    // The view is built on the UI dispatcher. Its prompt content is created lazily against
    // promptDisposable, so disposing that disposable tears the prompt down.
    val progressView = withContext(Dispatchers.UI) {
      AirWorktreeCreationProgressView(
        promptContentProvider = { promptStatus ->
          AgentThreadViewContentProviders.createSubmittedPrompt(
            params = request.initialMessageRequest,
            threadDisposable = promptDisposable,
            status = promptStatus,
          )
        },
        onCancel = {
          userCancelled.complete(Unit)
        },
        onBackToPrompt = { error ->
          logFailureCardClick(AgentFrontendWorktreeRecoveryControl.BACK_TO_PROMPT, error)
          recoveryFlow.restoreComposer()
        },
        onRunLocally = { error ->
          logFailureCardClick(AgentFrontendWorktreeRecoveryControl.RUN_LOCALLY, error)
          selection?.selectLocalWorkspace()
          recoveryFlow.restoreComposer()
        },
      )
    }

    fun disposeView() {
      progressView.dispose()
      Disposer.dispose(promptDisposable)
    }

    // The failure callback sets this flag, and the return value below reads it after the executor
    // finishes.
    var failurePresented = false
    val result = try {
      // Arguments in order: the creation id, the real launch, the cancellation signal, a callback
      // that shows the submitted prompt, a progress callback, and a failure callback. The failure
      // callback returns whether the failure was presented.
      launchExecutor.launch(
      creationId,
      { defaultLaunch(request) },
      userCancelled,
      {
        withContext(Dispatchers.UI) {
          host.showSubmittedPrompt(progressView, promptDisposable)
        }
        // This is completed only after showSubmittedPrompt returns. If that call throws, the
        // finally block below still disposes the view.
        presentationTerminal.complete(Unit)
      },
      { progress ->
        withContext(Dispatchers.UI) {
          progressView.showProgress(progress)
        }
      },
    ) { error ->
      if (error.error == AgentPromptLaunchError.WORKTREE_LIMIT_REACHED) {
        AgentFrontendTelemetry.logWorktreeCreateBlocked(AgentFrontendWorktreeCreateBlockedReason.LIMIT_REACHED)
        // The cached limit is preferred and the capacity is re-read only when it is missing. The
        // limit may still be null.
        val limit = cachedCapacity?.limit ?: preflightBackend.readCreationCapacity(request.projectDirectory)?.limit
        // When the limit is hit, the composer is restored with a limit banner that offers no
        // run-locally action. The awaited result tells whether the banner was presented.
        failurePresented = recoveryFlow.restoreComposer(
          createLimitBanner(
            sourceProjectPath = request.projectDirectory,
            limit = limit,
            offersRunLocally = false,
          )
        ).await()
      }
      else {
        withContext(Dispatchers.UI) {
          progressView.showFailure(error.error)
        }
        failurePresented = true
      }
      failurePresented
    }
    }
    finally {
      // The view and its disposable are released here only if the host never took over the presentation.
      if (!presentationTerminal.isCompleted) {
        // NonCancellable lets the disposal finish on the UI thread even when launch was cancelled.
        withContext(NonCancellable + Dispatchers.UI) {
          disposeView()
        }
      }
    }
    // For example, if the result has a worktree creation error but failurePresented is false, the
    // caller gets INTERNAL_ERROR with the same threadId.
    return if (isWorktreeCreationError(result.error) && !failurePresented) {
      AgentPromptLaunchResult.failure(AgentPromptLaunchError.INTERNAL_ERROR, result.threadId)
    }
    else {
      result
    }
  }

  private suspend fun createLimitBanner(
    sourceProjectPath: String,
    limit: Int?,
    offersRunLocally: Boolean,
  ): AirWorktreeLimitBanner {
    // lateinit lets the run-locally lambda refer to the banner before it is assigned. That lambda
    // only runs on a click, after the assignment.
    lateinit var banner: AirWorktreeLimitBanner
    // Telemetry logs the first manage-worktrees click per banner only, but the settings dialog
    // opens on every click.
    var manageWorktreesClicked = false
    banner = withContext(Dispatchers.UI) {
      AirWorktreeLimitBanner(
        limit = limit,
        showWorktreeManagement = {
          if (!manageWorktreesClicked) {
            manageWorktreesClicked = true
            AgentFrontendTelemetry.logWorktreeRecoveryClicked(
              AgentFrontendWorktreeRecoveryControl.MANAGE_WORKTREES,
              AgentFrontendWorktreeCreateBlockedReason.LIMIT_REACHED,
            )
          }
          presentationHost?.prepareForExternalDialog()
          ShowSettingsUtil.getInstance().showSettingsDialog(project, AirWorktreeSettingsConfigurable::class.java)
        },
        runLocally = if (offersRunLocally) {
          {
            AgentFrontendTelemetry.logWorktreeRecoveryClicked(
              AgentFrontendWorktreeRecoveryControl.RUN_LOCALLY,
              AgentFrontendWorktreeCreateBlockedReason.LIMIT_REACHED,
            )
            selection?.selectLocalWorkspace()
            banner.close()
          }
        }
        else {
          // A null action means the banner shows no run-locally option.
          null
        },
      ).also { createdBanner ->
        createdBanner.launchOnShow("Air worktree limit warning") {
          val capacity = preflightBackend.readCreationCapacity(sourceProjectPath)
          if (capacity != null && capacity.canCreate) {
            createdBanner.close()
          }
        }
      }
    }
    return banner
  }

  private suspend fun createFailureBanner(error: AgentPromptLaunchError): AirWorktreeCreationFailureBanner {
    lateinit var banner: AirWorktreeCreationFailureBanner
    // The same lateinit pattern is used here. Unlike the limit banner, telemetry is logged on
    // every run-locally click.
    banner = withContext(Dispatchers.UI) {
      AirWorktreeCreationFailureBanner(
        error = error,
        runLocally = {
          logRecoveryClicked(AgentFrontendWorktreeRecoveryControl.RUN_LOCALLY, error)
          selection?.selectLocalWorkspace()
          banner.close()
        },
      )
    }
    return banner
  }
}
