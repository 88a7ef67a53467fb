/*
 * An application-wide service that starts inline "new session" prompt work and thread-start
 * telemetry as coroutines on its injected scope, so each public method returns at once. Every
 * collaborator, including opening the thread view host, creating and launching deferred threads,
 * restoring drafts and closing draft views, is a constructor parameter with a default, so a caller
 * can substitute any of them. The secondary constructor keeps all of these defaults except the
 * view-host opener. `draftRequests` is the draft state shared by every call on the single service
 * instance.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.frontend.launch.AgentNewSessionChain
import com.intellij.air.frontend.launch.AgentNewSessionComposerState
import com.intellij.air.frontend.session.toolwindow.ui.AgentThreadsNewThreadViewHostResult
import com.intellij.air.frontend.session.ui.AgentChangedFilesReportService
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AgentPromptLaunchRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowDeferredThreadCreateResultDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowThreadStartRequestDto
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.shared.threads.model.AgentChangedFilesReportScope
import com.intellij.air.thread.view.AgentNewSessionDraftRestoreData
import com.intellij.air.thread.view.AgentThreadViewDeferredStartContent
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Registered at application level, so one instance and one `draftRequests` object serve every
 * project; the project is therefore passed into each call rather than held by the service.
 */
@Service(Service.Level.APP)
internal class AgentThreadsInlineNewThreadPromptService(
  private val coroutineScope: CoroutineScope,
  private val openThreadViewHost: suspend (Project, SessionWorkspaceId, Boolean) -> AgentThreadsNewThreadViewHostResult =
    defaultOpenThreadViewHost,
  private val openPlaceholder: AgentInlineNewThreadPlaceholderOpener = defaultOpenPlaceholder,
  private val createDeferredNewThread: suspend (
    Project,
    SessionWorkspaceId,
    String,
    AgentPromptLaunchProfile,
    AgentEntryPoint,
    AgentThreadViewSurfaceKey,
    String,
    String,
    Boolean,
  ) -> AgentThreadsToolWindowDeferredThreadCreateResultDto =
    defaultCreateDeferredNewThread,
  private val launchDeferredNewThread: suspend (String, AgentPromptLaunchRequest) -> AgentPromptLaunchResult =
    defaultLaunchDeferredNewThread,
  private val reportThreadStart: suspend (AgentThreadsToolWindowThreadStartRequestDto) -> Unit =
    defaultReportThreadStart,
  private val createChainedSession: suspend (
    Project,
    SessionWorkspaceId,
    String,
    AgentEntryPoint,
    AgentPromptLaunchRequest,
    AgentNewSessionChain,
  ) -> AgentPromptLaunchResult =
    defaultCreateChainedSession,
  private val readDraftRestoreData: suspend (Project, AgentThreadViewSurfaceKey) -> AgentNewSessionDraftRestoreData =
    defaultReadDraftRestoreData,
  private val attachRestoredContent: suspend (Project, AgentThreadViewSurfaceKey, AgentThreadViewDeferredStartContent) -> Boolean =
    defaultAttachRestoredContent,
  private val failDraftRestore: suspend (Project, AgentThreadViewSurfaceKey) -> Boolean =
    defaultFailDraftRestore,
  internal val updateDraftTabTitle: suspend (Project, AgentThreadViewSurfaceKey, String) -> Boolean =
    defaultUpdateDraftTabTitle,
  private val updateDraftLaunchProfile: (Project, AgentThreadViewSurfaceKey, AgentPromptLaunchProfile) -> Boolean =
    defaultUpdateDraftLaunchProfile,
  private val draftLaunchGate: AgentNewSessionDraftLaunchGate = AgentNewSessionDraftLaunchGateImpl,
  private val reports: () -> AgentChangedFilesReportService = {
    service<AgentChangedFilesReportService>()
  },
  private val focusReviewDraft: suspend (Project, AgentChangedFilesReportScope) -> Boolean =
    defaultFocusReviewDraft,
  private val closeDraftViews: suspend (String, String, AgentLaunchTargetId) -> Unit =
    defaultCloseDraftViews(),
) {
  // Constructor used by the service container; it opens the thread view host through its own opener.
  constructor(coroutineScope: CoroutineScope) : this(
    coroutineScope,
    openThreadViewHost = defaultServiceOpenThreadViewHost,
  )

  // Created once per service instance and exposed internally, so anything that reaches it through
  // this service shares the same draft request state across all projects.
  internal val draftRequests = AgentNewSessionDraftRequestState()

  // Fire-and-forget: the caller gets control back before `reportThreadStart` runs, and any failure
  // stays inside the launched coroutine instead of reaching the caller.
  fun reportThreadStartRequested(request: AgentThreadsToolWindowThreadStartRequestDto) {
    // No dispatcher is given, so the telemetry runs in the scope's own context rather than on the
    // EDT.
    coroutineScope.launch(CoroutineName("Air New Session ask telemetry")) {
      reportThreadStart(request)
    }
  }

  // Returns without waiting for the prompt to open. `initialComposerState` defaults to null, and
  // that null is passed on unchanged when the caller supplies no composer state.
  fun openInlinePrompt(
    sessionWorkspaceId: SessionWorkspaceId,
    projectDirectory: String,
    profile: AgentPromptLaunchProfile,
    currentProject: Project,
    entryPoint: AgentEntryPoint,
    initialComposerState: AgentNewSessionComposerState? = null,
  ) {
    // The work is dispatched to the EDT because it opens UI. Two quick calls start two independent
    // coroutines, and nothing here orders them or removes a duplicate.
    coroutineScope.launch(
      Dispatchers.EDT + CoroutineName("Air inline New Session prompt"),
    ) {
      // Forwards every argument unchanged by name; all work and any decision about the prompt
      // happen in the suspending variant, inside this EDT coroutine.
      openInlinePromptSuspending(
        sessionWorkspaceId = sessionWorkspaceId,
        projectDirectory = projectDirectory,
        profile = profile,
        currentProject = currentProject,
        entryPoint = entryPoint,
        initialComposerState = initialComposerState,
      )
    }
  }

}
