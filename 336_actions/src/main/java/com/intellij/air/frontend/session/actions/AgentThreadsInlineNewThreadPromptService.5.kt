/*
 * Runs the submission of a New Session draft's prompt inside the service's own coroutine scope,
 * and the caller suspends on the result. Each step that talks to the rest of the app is a
 * constructor function parameter whose default is a top-level function, so any of them can be
 * swapped when the service is built. A submission first takes a per-surface claim on the UI
 * dispatcher and checks the launch gate. It then renames the draft tab and resolves the launch
 * workspace, optionally appending a changed-files report to the prompt. Next it either creates a
 * deferred thread and launches it by handle, or creates a chained session. Finally it records
 * acceptance or failure and always releases the claim.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.frontend.launch.AgentNewSessionChain
import com.intellij.air.frontend.session.ui.AgentChangedFilesReportService
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AgentPromptLaunchRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.session.agentLaunchRouteOrNull
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowDeferredThreadCreateResultDto
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.shared.threads.model.AgentChangedFilesReportScope
import com.intellij.air.thread.view.refreshAgentNewSessionDraftPresentation
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.UI
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.job
import kotlinx.coroutines.withContext

/**
 * Inline New Session prompt service: submits the prompt of a
 * New Session draft, creates or chains the session, and records the outcome.
 */
@Service(Service.Level.APP)
internal class AgentThreadsInlineNewThreadPromptService internal constructor(
  private val coroutineScope: CoroutineScope,
  private val createDeferredNewThread: suspend (
    Project,
    SessionWorkspaceId,
    String,
    AgentPromptLaunchProfile,
    AgentEntryPoint,
    AgentThreadViewSurfaceKey,
    String?,
    String,
    Boolean?
  ) -> AgentThreadsToolWindowDeferredThreadCreateResultDto? = ::createDeferredThread,
  private val launchDeferredNewThread: suspend (String?, AgentPromptLaunchRequest) -> AgentPromptLaunchResult = ::launchNewThreadFromDeferredHandle,
  private val createChainedSession: suspend (
    Project,
    SessionWorkspaceId,
    String,
    AgentEntryPoint,
    AgentPromptLaunchRequest,
    AgentNewSessionChain,
  ) -> AgentPromptLaunchResult = ::createChainedSessionThroughRpc,
  private val updateDraftTabTitle: suspend (Project, AgentThreadViewSurfaceKey, String) -> Boolean = ::updateNewSessionDraftTabTitle,
  private val draftLaunchGate: AgentNewSessionDraftLaunchGate = AgentNewSessionDraftLaunchGate(),
  private val reports: () -> AgentChangedFilesReportService = { service() },
  private val closeDraftViews: suspend (String, String, AgentLaunchTargetId) -> Unit = ::closeLaunchedNewSessionDraftViews,
) {
  /**
   * Submits the prompt of a New Session draft: claims the draft, renames its tab,
   * creates or chains the session and releases the claim afterwards.
   */
  internal suspend fun launchNewSessionDraftRequest(
    project: Project,
    path: String,
    projectDirectory: String,
    entryPoint: AgentEntryPoint,
    surfaceKey: AgentThreadViewSurfaceKey,
    preferredSessionsWindow: Boolean?,
    request: AgentPromptLaunchRequest,
    reviewScope: AgentChangedFilesReportScope?,
    placeholderThreadIdentity: String,
    placeholderLaunchTargetId: AgentLaunchTargetId?,
    chainedSession: AgentNewSessionChain?,
  ): AgentPromptLaunchResult = coroutineScope.async(CoroutineName("Air submit New Session draft"), start = CoroutineStart.UNDISPATCHED) {
    // The job of this async coroutine serves as the submission's identity, and the same value is
    // passed to both claimSubmit and releaseSubmit.
    val submission = currentCoroutineContext().job
    try {
      // Claiming runs on the UI dispatcher. A refused claim means another submission holds this
      // surface, so the result is DROPPED_DUPLICATE; the finally block still runs releaseSubmit
      // with this job.
      val admitted = withContext(Dispatchers.UI) { claimSubmit(surfaceKey, submission) }
      if (!admitted) return@async AgentPromptLaunchResult.failure(AgentPromptLaunchError.DROPPED_DUPLICATE)
      // The gate remembers drafts whose launch already succeeded (see markAccepted below), so a
      // later submit for the same surface is refused instead of launching a second session.
      if (draftLaunchGate.isAccepted(project, surfaceKey)) {
        LOG.warn("Refused a repeated submit for the already-launched New Session ${surfaceKey.tabKey}")
        return@async AgentPromptLaunchResult.failure(AgentPromptLaunchError.INTERNAL_ERROR)
      }
      // Renaming the draft tab is best effort: a failure is logged and the launch goes on.
      try {
        // The tab title comes from the typed prompt, with the localized "new thread" text passed
        // as the fallback title.
        val title = deriveAgentNewSessionDraftTitle(
          freeformPrompt = request.initialMessageRequest.prompt,
          newThreadTitle = AgentThreadsBundle.message("toolwindow.action.new.thread"),
        )
        // The presentation is refreshed only when the title update reports true.
        if (updateDraftTabTitle(project, surfaceKey, title)) {
          refreshAgentNewSessionDraftPresentation(project, surfaceKey)
        }
      }
      catch (failure: Throwable) {
        // Control-flow exceptions such as cancellation are rethrown here, so only real failures
        // are logged and skipped.
        rethrowControlFlowException(failure)
        LOG.warn("Failed to rename New Session draft tab ${surfaceKey.tabKey} on submit", failure)
      }
      val waitingTitle = AgentThreadsBundle.message("toolwindow.thread.preparing.title")
      // An unparsable draft path fails the submit with INTERNAL_ERROR before anything is created.
      val draftWorkspaceId = path.toLaunchWorkspaceIdOrNull()
                             ?: return@async AgentPromptLaunchResult.failure(AgentPromptLaunchError.INTERNAL_ERROR)
      // Without a chain, the request keeps its own workspace and directory; with a chain, the
      // draft's path and the projectDirectory argument take over.
      val launchWorkspaceId = if (chainedSession == null) request.workspaceId else draftWorkspaceId
      val launchProjectDirectory = if (chainedSession == null) request.projectDirectory else projectDirectory
      // A copy is made only when the workspace or directory actually changes.
      val launchRequest = if (request.workspaceId == launchWorkspaceId && request.projectDirectory == launchProjectDirectory) {
        request
      }
      else {
        request.copy(workspaceId = launchWorkspaceId, projectDirectory = launchProjectDirectory)
      }
      // A review scope from another workspace, or a report that cannot be prepared, shows a notice
      // and ends the submit as CANCELLED. Otherwise the report prompt is appended after a blank
      // line, while displayText stays the typed text. For example, prompt "fix tests" plus report
      // prompt "R" sends "fix tests\n\nR" but displays "fix tests".
      val submittedRequest = reviewScope?.let { scope ->
        // The review scope only applies to the workspace the session launches in.
        if (launchWorkspaceId != scope.workspaceId) {
          showReviewDraftNotice(project, "toolwindow.thread.changes.summary.wrong.workspace")
          return@async AgentPromptLaunchResult.failure(AgentPromptLaunchError.CANCELLED)
        }
        val report = reports().prepareReport(project, scope)
                     ?: run {
                       showReviewDraftNotice(project, "toolwindow.thread.changes.summary.unavailable")
                       return@async AgentPromptLaunchResult.failure(AgentPromptLaunchError.CANCELLED)
                     }
        val typedDisplayText = launchRequest.initialMessageRequest.displayText ?: launchRequest.initialMessageRequest.prompt
        launchRequest.copy(
          initialMessageRequest = launchRequest.initialMessageRequest.copy(
            prompt = "${launchRequest.initialMessageRequest.prompt}\n\n${report.prompt}",
            displayText = typedDisplayText,
          ),
          title = deriveAgentNewSessionDraftTitle(
            freeformPrompt = launchRequest.initialMessageRequest.prompt,
            newThreadTitle = report.displayText,
          ),
        )
      } ?: launchRequest
      // An unchained launch takes two steps: create a deferred placeholder thread with the waiting
      // title, then launch by its handle id. A blank placeholder identity is passed as null.
      val launchResult = if (chainedSession == null) {
        val createdHandle = createDeferredNewThread(
          project,
          launchWorkspaceId,
          launchProjectDirectory,
          submittedRequest.launchProfile,
          entryPoint,
          surfaceKey,
          placeholderThreadIdentity.ifBlank { null },
          waitingTitle,
          preferredSessionsWindow,
        )
        // A missing handle turns into a failure carrying the result's error, or INTERNAL_ERROR
        // when there is none.
        val handleId = createdHandle?.handle?.id
        if (handleId == null) {
          AgentPromptLaunchResult.failure(createdHandle?.error ?: AgentPromptLaunchError.INTERNAL_ERROR)
        }
        else {
          launchDeferredNewThread(handleId, submittedRequest)
        }
      }
      else {
        // A chained session is created in one call, using the draft's workspace and directory
        // resolved above.
        createChainedSession(
          project,
          launchWorkspaceId,
          launchProjectDirectory,
          entryPoint,
          submittedRequest,
          chainedSession,
        )
      }
      if (launchResult.launched) {
        // Retiring the pending row is best effort: a failure is logged and the result still returns.
        try {
          // Marking the draft accepted with the new thread id is what makes the gate check above
          // refuse repeats. A chained launch also closes the draft views. Their target comes from
          // the placeholder, otherwise from the request's launch route; requireNotNull throws when
          // both are absent, and the catch below logs that.
          draftLaunchGate.markAccepted(project, surfaceKey, launchResult.threadId)
          if (chainedSession != null) {
            val launchTargetId = placeholderLaunchTargetId
                                 ?: requireNotNull(request.launchProfile.agentLaunchRouteOrNull()).targetId
            closeDraftViews(path, placeholderThreadIdentity, launchTargetId)
          }
        }
        catch (failure: Throwable) {
          rethrowControlFlowException(failure)
          LOG.warn("Failed to retire the pending row of launched New Session ${surfaceKey.tabKey}", failure)
        }
        // Only unchained launches wait for the accepted thread to appear on screen.
        if (chainedSession == null) {
          awaitAcceptedLaunchOnScreen(project, surfaceKey, launchResult.threadId)
        }
      }
      else {
        // A result that did not launch still marks the draft's submit as failed before the result
        // is returned.
        markSubmitFailed(project, surfaceKey)
      }
      launchResult
    }
    catch (error: Throwable) {
      // Any non-control-flow failure marks the submit failed, is logged and becomes INTERNAL_ERROR
      // instead of propagating to the caller.
      rethrowControlFlowException(error)
      markSubmitFailed(project, surfaceKey)
      LOG.warn("Failed to submit inline New Session prompt for ${surfaceKey.tabKey}", error)
      AgentPromptLaunchResult.failure(AgentPromptLaunchError.INTERNAL_ERROR)
    }
    finally {
      // NonCancellable lets the claim be released on the UI dispatcher even when this coroutine
      // was cancelled, so a later submit for the surface is not refused as a duplicate.
      withContext(NonCancellable + Dispatchers.UI) { releaseSubmit(surfaceKey, submission) }
    }
  }.await()
}
