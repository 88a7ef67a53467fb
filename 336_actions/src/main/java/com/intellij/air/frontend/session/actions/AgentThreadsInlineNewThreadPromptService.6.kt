/*
 * Builds the inline New Session prompt shown on an agent thread view surface and routes its
 * submissions into launching a session draft. createInlinePromptContent assembles the prompt
 * component, an optional chained-session options panel and the editor host, then returns
 * deferred-start content whose callbacks cancel pending work and report the current composer
 * state. A launch goes through launchNewSessionDraftRequest; if it fails, the draft launch gate is
 * told the submit failed and the submit shield restores the composer before the error propagates.
 * Pending draft submissions are tracked per surface key in shared request state, which is read on
 * the UI dispatcher.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.frontend.launch.AgentNewSessionChain
import com.intellij.air.frontend.launch.AgentNewSessionComposerState
import com.intellij.air.frontend.prompt.api.AgentPromptWorkspaceLaunchPresentationHost
import com.intellij.air.frontend.prompt.ui.emptyState.AgentPromptInlineEmptyStateComponent
import com.intellij.air.frontend.prompt.ui.emptyState.createAgentPromptInlineEditorHost
import com.intellij.air.frontend.prompt.ui.emptyState.createAgentPromptInlineNewThreadComponent
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AgentPromptLaunchRequest
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.thread.view.AgentThreadViewDeferredStartContent
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.UI
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import java.util.concurrent.CancellationException
import javax.swing.JComponent
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Application-level service, so one instance and its gate and request state serve every project;
 * calls therefore pass the project and surface key explicitly.
 */
@Service(Service.Level.APP)
class AgentThreadsInlineNewThreadPromptService(
  private val coroutineScope: CoroutineScope,
) {
  private val draftLaunchGate = AgentNewSessionDraftLaunchGate()
  private val draftRequests = AgentNewSessionDraftRequestState()
  /**
   * Held as a function value so the profile-change callback below can invoke it for each new
   * launch profile.
   */
  private val updateDraftLaunchProfile: (Project, AgentThreadViewSurfaceKey, AgentPromptLaunchProfile) -> Boolean =
    ::updateOpenDraftLaunchProfile

  /**
   * Reads the pending submission on the UI dispatcher, where the request state is accessed, and
   * returns quietly when that surface has none.
   */
  internal suspend fun cancelNewSessionDraftRequest(surfaceKey: AgentThreadViewSurfaceKey) {
    val job = withContext(Dispatchers.UI) {
      draftRequests.submission(surfaceKey)
    } ?: return
    // Suspends until the job has finished cancelling, so callers can rely on no submission still
    // running afterwards.
    job.cancelAndJoin()
  }

  private fun awaitAcceptedLaunchOnScreen(
    project: Project,
    surfaceKey: AgentThreadViewSurfaceKey,
    launchedThreadId: String,
  ) {
    coroutineScope.launch(CoroutineName("Air New Session launch backstop")) {
      try {
        if (draftLaunchGate.awaitMaterialized(project, surfaceKey) || project.isDisposed) return@launch
        // The launched session never became shown on its surface.
        draftLaunchGate.failNotMaterialized(project, surfaceKey, launchedThreadId)
      }
      catch (cancellation: CancellationException) {
        throw cancellation
      }
      catch (e: Throwable) {
        LOG.warn("Failed to park the launched New Session ${surfaceKey.tabKey} on the not-shown presentation", e)
      }
    }
  }

  /**
   * Failures here are logged rather than thrown, so the caller can rethrow the original launch
   * error; control-flow exceptions such as cancellation still propagate.
   */
  private suspend fun markSubmitFailed(project: Project, surfaceKey: AgentThreadViewSurfaceKey) {
    try {
      draftLaunchGate.markSubmitFailed(project, surfaceKey)
    }
    catch (e: Throwable) {
      rethrowControlFlowException(e)
      LOG.warn("Failed to show the New Session composer again after failed submit ${surfaceKey.tabKey}", e)
    }
  }

  private fun createInlinePromptContent(
    project: Project,
    path: String,
    projectDirectory: String?,
    profile: AgentPromptLaunchProfile,
    entryPoint: AgentEntryPoint,
    surfaceKey: AgentThreadViewSurfaceKey,
    preferredSessionsWindow: Boolean?,
    placeholderThreadIdentity: String,
    placeholderLaunchTargetId: String?,
    chainedSession: AgentNewSessionChain?,
    initialComposerState: AgentNewSessionComposerState?,
    transientBanner: JComponent? = null,
  ): AgentThreadViewDeferredStartContent {
    val fallbackTitle = AgentThreadsBundle.message("toolwindow.action.new.thread")
    // Stays null until the component is created below; a text-change callback that fires during
    // construction passes null to the title update.
    var componentRef: AgentPromptInlineEmptyStateComponent? = null
    // Each text change cancels the previous title job before starting a new one, so only the
    // latest title update runs to completion.
    var titleUpdateJob: Job? = null
    val submitShield = AgentNewSessionSubmitShield(project, coroutineScope)
    // Exists only for chained sessions; the composer agent comes from the seeded state when
    // present, otherwise from the profile.
    val optionsPanel = chainedSession?.let { chain ->
      ChainedSessionOptionsPanel(
        chain = chain,
        composerAgentId = initialComposerState?.seed?.agentId ?: profile.agentId,
      )
    }
    // Two launch paths are supplied: the presentation host below adds failure recovery, while the
    // trailing lambda launches without it.
    val component = createAgentPromptInlineNewThreadComponent(
      project = project,
      newThreadInvocationData = defaultNewThreadInvocationData(
        project = project,
        entryPoint = entryPoint,
        agentId = profile.name,
        launchTargetId = path,
      ),
      initialLaunchProfile = profile,
      initialComposerState = initialComposerState,
      onLaunchProfileChanged = { launchProfile ->
        optionsPanel?.updateComposerAgent(launchProfile.agentId)
        updateDraftLaunchProfile(project, surfaceKey, launchProfile)
      },
      onTraceTextChanged = {
        titleUpdateJob?.cancel()
        titleUpdateJob = coroutineScope.launch(Dispatchers.EDT + CoroutineName("Air New Session draft tab title")) {
          updateOpenDraftSurfaceTabTitle(project, componentRef, draftRequests, surfaceKey, fallbackTitle)
        }
      },
      launchPresentationHost = object : AgentPromptWorkspaceLaunchPresentationHost {
        // Control-flow exceptions are rethrown first so a cancelled launch is not reported as a
        // failed submit; other failures mark the submit failed, restore the composer, then
        // rethrow.
        override suspend fun launch(launchRequest: AgentPromptLaunchRequest) {
          try {
            launchNewSessionDraftRequest(
              project, path, projectDirectory, entryPoint, surfaceKey, preferredSessionsWindow, launchRequest,
              initialComposerState?.changedFilesReviewScope, placeholderThreadIdentity, placeholderLaunchTargetId,
              optionsPanel?.currentChain() ?: chainedSession,
            )
          }
          catch (e: Throwable) {
            rethrowControlFlowException(e)
            markSubmitFailed(project, surfaceKey)
            submitShield.restoreComposer()
            throw e
          }
        }
      },
      { launchRequest: AgentPromptLaunchRequest ->
        launchNewSessionDraftRequest(
          project, path, projectDirectory, entryPoint, surfaceKey, preferredSessionsWindow, launchRequest,
          initialComposerState?.changedFilesReviewScope, placeholderThreadIdentity, placeholderLaunchTargetId,
          optionsPanel?.currentChain() ?: chainedSession,
        )
      },
    )
    // Assigned only after creation because the text-change callback above must refer to the
    // component it belongs to.
    componentRef = component
    transientBanner?.let(component::installTransientBanner)
    // The header remark and bottom options panel are present only when a chained session was
    // given.
    val contentComponent = createAgentPromptInlineEditorHost(
      promptComponent = component,
      header = chainedSession?.let(::chainedSessionRemark),
      bottom = optionsPanel,
    )
    return AgentThreadViewDeferredStartContent(
      component = contentComponent,
      preferredFocusedComponent = component.preferredFocusedComponent,
      cancelInFlight = {
        titleUpdateJob?.cancel()
        submitShield.disposeAfterSubmit {
          // Disposal is deferred through the submit shield rather than done at once, after the
          // pending title update has been cancelled.
          Disposer.dispose(component)
        }
      },
      submitFeedback = {
        component.currentNewSessionComposerState()?.let { state ->
          // The options panel's current chain takes precedence over the seeded one.
          state.copy(
            entryPoint = entryPoint,
            changedFilesReviewScope = initialComposerState?.changedFilesReviewScope,
            chain = optionsPanel?.currentChain() ?: chainedSession,
          )
        }
      },
    )
  }
}
