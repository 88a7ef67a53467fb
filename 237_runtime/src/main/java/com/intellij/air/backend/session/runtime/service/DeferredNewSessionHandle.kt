package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.prompt.api.AgentPromptLaunchException
import com.intellij.air.backend.session.api.AgentLaunchWorkspacePreparation
import com.intellij.air.backend.session.launch.AgentPromptLaunchSupports
import com.intellij.air.backend.session.launch.resolvedLaunchRoute
import com.intellij.air.backend.session.runtime.state.AgentThreadViewSurfaceService
import com.intellij.air.backend.session.runtime.statistics.AgentTelemetry
import com.intellij.air.shared.core.AgentSessionViewDestination
import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.prompt.AgentPromptLaunchRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.session.toAgentThreadLaunchSettingsDto
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.application.ModalityState
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.io.path.invariantSeparatorsPathString

/**
 * Handle of a new-thread tab that was opened before its launch. The tab is resolved once: by a prompt launch
 * ([launch]), by starting the prepared session ([start]), or by finishing it without a session
 * ([completeWithoutStart], [fail]). [resolutionRecorded] makes sure only the first resolution acts on the tab.
 */
internal class DeferredNewSessionHandle(
  private val openedThreadView: PreparingSessionView,
  private val entryPoint: AgentEntryPoint,
  private val spec: NewThreadCreateSpec,
  private val resolutionRecorded: AtomicBoolean,
  private val service: AgentThreadLaunchService,
  private val preliminaryIdentity: String,
  private val threadTitle: String?,
  private val preferredSessionsWindow: Boolean?,
  private val launchModalityState: ModalityState,
) : AgentDeferredNewThreadHandle {
  /**
   * Fixed at construction, so every resolution targets the tab that was opened.
   */
  override val surfaceKey: AgentThreadViewSurfaceKey = openedThreadView.surfaceKey

  /**
   * Launches [request] into the opened tab and records the outcome in telemetry. When the launch did not happen
   * and was not dropped as a duplicate, the tab refuses the launch. An exception is recorded as `CANCELLED` or
   * `INTERNAL_ERROR` and rethrown.
   */
  override suspend fun launch(request: AgentPromptLaunchRequest): AgentPromptLaunchResult {
    // Telemetry is logged exactly once per call, either in the catch block with the mapped error
    // or after a returned result.
    val result = try {
      launchAttempt(request)
    }
    catch (e: Throwable) {
      // Cancellation is reported as `CANCELLED` but still rethrown, so the caller's coroutine
      // cancellation keeps propagating.
      val reported = if (e is CancellationException) AgentPromptLaunchError.CANCELLED else AgentPromptLaunchError.INTERNAL_ERROR
      AgentTelemetry.logPromptLaunchResolved(request, AgentPromptLaunchResult.failure(reported), entryPoint)
      throw e
    }
    AgentTelemetry.logPromptLaunchResolved(request, result, entryPoint)
    // A dropped duplicate means another resolution already owns the tab, so refusing here would
    // act on a tab this launch never got.
    if (!result.launched && result.error != AgentPromptLaunchError.DROPPED_DUPLICATE) {
      openedThreadView.refuseLaunch()
    }
    return result
  }

  private suspend fun launchAttempt(request: AgentPromptLaunchRequest): AgentPromptLaunchResult {
    // A request naming a destination other than `Default` must name the destination the tab was opened for.
    if (request.destination != AgentSessionViewDestination.Default && request.destination != openedThreadView.destination) {
      LOG.warn(
        "Refused the deferred launch of surface ${openedThreadView.surfaceKey.tabKey}: it names the destination " +
        "${request.destination}, but the surface accepted ${openedThreadView.destination} at its create")
      return AgentPromptLaunchResult.failure(AgentPromptLaunchError.DESTINATION_CONFLICT)
    }
    // The request must target the workspace and project directory the tab was opened for.
    val requestProjectDirectory = request.projectDirectory.toProjectDirectoryPathOrNull()
                                  ?: return AgentPromptLaunchResult.failure(AgentPromptLaunchError.INVALID_PROJECT_PATH)
    // This is checked before the duplicate check, so a mismatched request fails even when the tab
    // is already resolved.
    if (request.workspaceId != spec.workspaceId || requestProjectDirectory != spec.projectDirectory) {
      return AgentPromptLaunchResult.failure(AgentPromptLaunchError.INTERNAL_ERROR)
    }
    // This is only an early check and claims nothing. The tab is claimed later by the
    // `resolutionRecorded` callback given to `runPrepared`, so the other resolutions stay possible
    // until then.
    if (resolutionRecorded.get()) return AgentPromptLaunchResult.failure(AgentPromptLaunchError.DROPPED_DUPLICATE)
    // The launch profile is validated and resolved here.
    val resolvedLaunchProfile = when (val validation = validatePromptLaunchProfile(request.launchProfile,
                                                                                    PromptLaunchAgentRequirement.FromProfileAgentId,
                                                                                    true,
                                                                                    true)) {
      is PromptLaunchProfileValidation.Valid -> validation.resolvedProfile
      is PromptLaunchProfileValidation.Invalid -> return AgentPromptLaunchResult.failure(validation.error)
    }

    // Stays null if `preparePromptWorkspace` throws. In that case there is no prepared workspace
    // to tell, and the `?.` calls below do nothing.
    var preparation: AgentLaunchWorkspacePreparation? = null
    return try {
      val hostProject = openedThreadView.project
      // A request without its own telemetry session id uses the one the tab was opened with.
      val telemetrySessionId = request.telemetrySessionId ?: spec.telemetrySessionId
      // The prepared workspace is told below how the launch resolved.
      val promptWorkspace = service.preparePromptWorkspace(request, hostProject, telemetrySessionId).also { preparation = it }
      // The prepared workspace may differ from `request.workspaceId`, for example when it runs in
      // a new worktree. From here on the effective values are used, not the requested ones.
      val effectiveWorkspaceId = promptWorkspace.workspaceId
      val effectiveProjectDirectory = promptWorkspace.projectDirectory
      // If the launch route has a launch support, its prerequisites are awaited before the session is created.
      AgentPromptLaunchSupports.find(resolvedLaunchProfile.resolvedLaunchRoute)?.let { launchSupport ->
        launchSupport.awaitLaunchPrerequisites(project = resolvePromptLaunchPrerequisitesProject(hostProject, request.workspaceId),
                                               workingDirectoryPath = effectiveProjectDirectory.invariantSeparatorsPathString,
                                               launchSettings = resolvedLaunchProfile.toAgentThreadLaunchSettingsDto())
      }
      // The folder id is derived from the effective workspace, not the one the tab was opened for.
      val launchSessionFolderId = spec.deferredLaunchSessionFolderId(effectiveWorkspaceId)
      val launchCreateSpec = NewThreadCreateSpec(
        workspaceId = effectiveWorkspaceId,
        projectDirectory = effectiveProjectDirectory,
        launchMode = resolvedLaunchProfile.launchMode,
        launchProfile = resolvedLaunchProfile,
        launchSettingsDto = resolvedLaunchProfile.toAgentThreadLaunchSettingsDto(),
        sessionFolderId = launchSessionFolderId,
        // The preallocated thread id is only used when it is not blank and the prepared workspace is the requested one.
        preallocatedThreadId = request.preallocatedThreadId?.takeIf { it.isNotBlank() && effectiveWorkspaceId == request.workspaceId },
        wideEnabledGeneration = true,
        telemetrySessionId = telemetrySessionId,
        showsDraft = spec.showsDraft,
        pinnedToNewWorktree = promptWorkspace.runsInNewWorktree,
      )
      // The session is created from the request's resolved profile and effective workspace instead
      // of `spec`. Only `showsDraft` and the telemetry fallback are taken from `spec`.
      service.createPipeline.runPrepared(
        spec = launchCreateSpec,
        preOpenedSurface = openedThreadView,
        entryPoint = entryPoint,
        launchProject = hostProject,
        preliminaryLaunchIdentity = preliminaryIdentity,
        promptLaunchCallbacks = NewSessionLaunchCallbacks(initialMessageRequest = request.initialMessageRequest),
        launchOptions = NewSessionLaunchOptions(
          preferredSessionsWindow = preferredSessionsWindow,
          promptSuccessModalityState = launchModalityState,
          deferredThreadTitle = request.threadTitle ?: threadTitle,
          generationModelCatalog = request.generationModelCatalog,
          destination = openedThreadView.destination,
          agentUi = NewSessionAgentUi.Explicit(request.agentUi)),
        preAcquiredPreliminaryIdentity = false,
        // The launch records the resolution only if no other resolution did so first.
        resolutionRecorded = { resolutionRecorded.compareAndSet(false, true) },
      )
    }
    catch (e: AgentPromptLaunchException) {
      // A typed launch failure becomes a failed result with its error.
      AgentPromptLaunchResult.failure(e.error)
    }
    catch (e: Throwable) {
      // Any other error resolves the prepared workspace as an internal error and is rethrown.
      preparation?.launchResolved(AgentPromptLaunchResult.failure(AgentPromptLaunchError.INTERNAL_ERROR))
      // Rethrown only after the prepared workspace was told `INTERNAL_ERROR`. `launch` then
      // records the same error in telemetry.
      throw e
    }.also {
      // Runs for a successful result and for a typed failure. The rethrow path has already told
      // the preparation, and `throw` skips this block, so the prepared workspace hears about the
      // launch exactly once.
      preparation?.launchResolved(it)
    }
  }

  /**
   * Starts the prepared session in the opened tab with [initialMessageRequest]. Does nothing if the tab was
   * already resolved.
   */
  override suspend fun start(initialMessageRequest: AgentPromptInitialMessageRequest) {
    // Claims the tab. When another resolution won first, this returns without creating a session.
    if (!resolutionRecorded.compareAndSet(false, true)) return
    service.createPipeline.runPrepared(
      spec = spec,
      preOpenedSurface = openedThreadView,
      entryPoint = entryPoint,
      launchProject = openedThreadView.project,
      preliminaryLaunchIdentity = preliminaryIdentity,
      promptLaunchCallbacks = NewSessionLaunchCallbacks(initialMessageRequest = initialMessageRequest),
      launchOptions = NewSessionLaunchOptions(
        preferredSessionsWindow = preferredSessionsWindow,
        promptSuccessModalityState = launchModalityState,
        deferredThreadTitle = threadTitle,
        destination = openedThreadView.destination,
        agentUi = NewSessionAgentUi.OFF),
      preAcquiredPreliminaryIdentity = true,
    )
  }

  /**
   * Finishes the opened tab without starting a session, showing [title] and [message]. Does nothing if the tab was
   * already resolved.
   */
  override suspend fun completeWithoutStart(title: String, message: String) {
    // Claims the tab. When another resolution won first, the tab is left as that resolution made
    // it.
    if (!resolutionRecorded.compareAndSet(false, true)) return
    AgentThreadViewSurfaceService.getInstance().completeWithoutStart(openedThreadView.project, surfaceKey, title, message)
  }

  /**
   * Fails the opened tab without starting a session, showing [title] and [message]. Does nothing if the tab was
   * already resolved.
   */
  override suspend fun fail(title: String, message: String) {
    // Claims the tab. When another resolution won first, the tab is left as that resolution made
    // it.
    if (!resolutionRecorded.compareAndSet(false, true)) return
    AgentThreadViewSurfaceService.getInstance().failWithoutStart(openedThreadView.project, surfaceKey, title, message)
  }
}
