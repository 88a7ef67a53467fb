/*
 * Manages a new agent session whose view is already open before anything is launched, and lets
 * that session be resolved at most once. `launch` checks the request against the opened view and
 * the creation spec, validates the profile and prepares the workspace. It then waits for any route
 * prerequisites and runs the create pipeline with a spec rebuilt from the prepared workspace.
 * `start` runs the same pipeline with the original spec, while `completeWithoutStart` and `fail`
 * close the view surface without starting. All four paths share `resolutionRecorded`: the last
 * three claim it directly by compare-and-set, and `launch` hands that claim to the pipeline.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.prompt.api.AgentPromptLaunchException
import com.intellij.air.backend.session.api.AgentLaunchWorkspacePreparation
import com.intellij.air.backend.session.launch.AgentPromptLaunchSupports
import com.intellij.air.backend.session.launch.resolvedLaunchRoute
import com.intellij.air.backend.session.runtime.state.AgentThreadViewSurfaceService
import com.intellij.air.shared.core.AgentSessionViewDestination
import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.prompt.AgentPromptLaunchRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.session.toAgentThreadLaunchSettingsDto
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.application.ModalityState
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.io.path.invariantSeparatorsPathString

internal class DeferredNewSessionHandle(
  private val openedThreadView: PreparingSessionView,
  private val spec: NewThreadCreateSpec,
  private val resolutionRecorded: AtomicBoolean,
  private val service: AgentThreadLaunchService,
  private val entryPoint: AgentEntryPoint,
  private val preliminaryIdentity: String,
  private val threadTitle: String?,
  private val preferredSessionsWindow: Boolean?,
  private val launchModalityState: ModalityState,
) : AgentDeferredNewThreadHandle {

  override val surfaceKey: AgentThreadViewSurfaceKey = openedThreadView.surfaceKey

  override suspend fun launch(request: AgentPromptLaunchRequest): AgentPromptLaunchResult {
    // `Default` means "keep the opened view's destination". Any other value must equal the
    // destination the view already has, because the view cannot be moved at this point.
    if (request.destination != AgentSessionViewDestination.Default &&
        request.destination != openedThreadView.destination
    ) {
      LOG.warn("A deferred launch cannot change its Session View destination")
      return AgentPromptLaunchResult.failure(AgentPromptLaunchError.INTERNAL_ERROR)
    }
    // An unparsable directory fails as `INVALID_PROJECT_PATH` before it is compared with the spec.
    val requestProjectDirectory = request.projectDirectory.toProjectDirectoryPathOrNull()
      ?: return AgentPromptLaunchResult.failure(AgentPromptLaunchError.INVALID_PROJECT_PATH)
    // The request must target the same workspace and directory the view was opened for.
    if (request.workspaceId != spec.workspaceId || requestProjectDirectory != spec.projectDirectory) {
      return AgentPromptLaunchResult.failure(AgentPromptLaunchError.INTERNAL_ERROR)
    }
    // This is only an early rejection and does not claim the flag. The claim happens inside the
    // pipeline through `acquireResolutionRecord`, so a `start`, `completeWithoutStart` or `fail`
    // that wins the flag later still stops this launch there.
    if (resolutionRecorded.get()) {
      return AgentPromptLaunchResult.failure(AgentPromptLaunchError.DROPPED_DUPLICATE)
    }
    // The profile must be complete and must have an executable adapter. An `Invalid` result
    // returns its own error unchanged.
    val resolvedProfile = when (val validation = validatePromptLaunchProfile(
      launchProfile = request.launchProfile,
      agentRequirement = PromptLaunchAgentRequirement.FromProfileAgentId,
      requireCompleteLaunchProfile = true,
      requireExecutableAdapter = true,
    )) {
      is PromptLaunchProfileValidation.Invalid -> return AgentPromptLaunchResult.failure(validation.error)
      is PromptLaunchProfileValidation.Valid -> validation.resolvedProfile
    }
    // Declared outside the try block so both catch paths can report to the preparation once it
    // exists. If the preparer itself throws, it stays null and nothing is reported.
    var workspaceResolution: AgentLaunchWorkspacePreparation? = null
    var launchResult: AgentPromptLaunchResult
    try {
      val resolvedWorkspace = service.promptLaunchWorkspacePreparer(request)
      workspaceResolution = resolvedWorkspace
      val launchHostProject = openedThreadView.project
      val canonicalWorkspaceId = resolvedWorkspace.workspaceId
      val canonicalProjectDirectory = resolvedWorkspace.projectDirectory

      // A route with no registered support skips the prerequisite wait entirely.
      AgentPromptLaunchSupports.find(resolvedProfile.resolvedLaunchRoute)
        ?.awaitLaunchPrerequisites(
          project = resolvePromptLaunchPrerequisitesProject(launchHostProject, request.workspaceId),
          projectPath = canonicalProjectDirectory.invariantSeparatorsPathString,
          launchSettings = resolvedProfile.toAgentThreadLaunchSettingsDto(),
        )

      // The preallocated id is kept only if it is non-blank and the preparer left the workspace id
      // unchanged. For example, if request workspace "a" is prepared as "b", the id is dropped.
      val preallocatedThreadId = request.preallocatedThreadId
        ?.takeIf { it.isNotBlank() && canonicalWorkspaceId == request.workspaceId }
      val creationSpec = NewThreadCreateSpec(
        workspaceId = canonicalWorkspaceId,
        projectDirectory = canonicalProjectDirectory,
        launchMode = resolvedProfile.launchMode,
        launchProfile = resolvedProfile,
        launchSettings = resolvedProfile.toAgentThreadLaunchSettingsDto(),
        preallocatedThreadId = preallocatedThreadId,
      )
      // Queued pending prompts are refused here. A title carried by the request takes precedence
      // over the handle's title.
      launchResult = service.createPipeline.runPrepared(
        spec = creationSpec,
        openedThreadView = openedThreadView,
        entryPoint = entryPoint,
        launchHostProject = launchHostProject,
        preliminaryIdentity = preliminaryIdentity,
        launchCallbacks = NewSessionLaunchCallbacks(initialMessageRequest = request.initialMessageRequest),
        launchOptions = NewSessionLaunchOptions(
          preferredSessionsWindow = preferredSessionsWindow,
          launchModalityState = launchModalityState,
          threadTitle = request.threadTitle ?: threadTitle,
          generationModelCatalog = request.generationModelCatalog,
          destination = openedThreadView.destination,
        ),
        allowQueuedPendingPrompt = false,
        acquireResolutionRecord = { resolutionRecorded.compareAndSet(false, true) },
      )
    }
    catch (ex: AgentPromptLaunchException) {
      // A known launch error becomes a failure result and still reaches `launchResolved` below.
      launchResult = AgentPromptLaunchResult.failure(ex.error)
    }
    catch (ex: Throwable) {
      // Any other throwable is reported to the preparation as `INTERNAL_ERROR` before being
      // rethrown. This way a created preparation is told an outcome on every exit.
      workspaceResolution?.launchResolved(AgentPromptLaunchResult.failure(AgentPromptLaunchError.INTERNAL_ERROR))
      throw ex
    }
    workspaceResolution?.launchResolved(launchResult)
    return launchResult
  }

  /**
   * Returns silently if another path already resolved the session. It uses the original spec
   * without validation and, unlike `launch`, allows a queued pending prompt.
   */
  override suspend fun start(initialMessageRequest: AgentPromptInitialMessageRequest) {
    if (!resolutionRecorded.compareAndSet(false, true)) {
      return
    }
    service.createPipeline.runPrepared(
      spec = spec,
      openedThreadView = openedThreadView,
      entryPoint = entryPoint,
      launchHostProject = openedThreadView.project,
      preliminaryIdentity = preliminaryIdentity,
      launchCallbacks = NewSessionLaunchCallbacks(initialMessageRequest = initialMessageRequest),
      launchOptions = NewSessionLaunchOptions(
        preferredSessionsWindow = preferredSessionsWindow,
        launchModalityState = launchModalityState,
        threadTitle = threadTitle,
        destination = openedThreadView.destination,
      ),
      allowQueuedPendingPrompt = true,
    )
  }

  /**
   * Claims the resolution first, then asks the surface service to close the view with the given
   * title and message.
   */
  override suspend fun completeWithoutStart(title: String, message: String) {
    if (!resolutionRecorded.compareAndSet(false, true)) {
      return
    }
    AgentThreadViewSurfaceService.getInstance().completeWithoutStart(
      project = openedThreadView.project,
      key = surfaceKey,
      title = title,
      message = message,
    )
  }

  /**
   * Same claim-then-close order as `completeWithoutStart`, but routed to the surface service's
   * failure path.
   */
  override suspend fun fail(title: String, message: String) {
    if (!resolutionRecorded.compareAndSet(false, true)) {
      return
    }
    AgentThreadViewSurfaceService.getInstance().failWithoutStart(
      project = openedThreadView.project,
      key = surfaceKey,
      title = title,
      message = message,
    )
  }
}
