/*
 * Drives the lifecycle of New Session draft tabs in the agent thread view. Most public suspend
 * entry points switch to the UI dispatcher with model access, find the open tab for a surface key,
 * check whether it is pending, accepted or holding a composer, change the virtual file's state,
 * and then refresh its editors or presentation. A composer lives either in the tab's deferred
 * start content or in a restored composer held while a provider rebuilds the draft; attaching
 * content moves it from the second to the first and clears the restored one. Once a launch is
 * accepted the tab is no longer treated as a composer tab, and the materialization helpers wait
 * until the deferred content is cleared. A backstop parks an accepted launch that never reached
 * its tab on a not-shown failure state, unless the backend still reports the surface. Every shown
 * path returns true or false, never null, even where the declared type is Boolean?.
 */
package com.intellij.air.thread.view

import com.intellij.air.frontend.launch.AgentNewSessionComposerState
import com.intellij.air.frontend.session.state.sessionWorkspaceIdOrNull
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.session.AgentThreadViewBackendApi
import com.intellij.air.shared.session.AgentThreadViewDeferredStartPhase
import com.intellij.air.shared.session.AgentThreadViewDeferredStartState
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.session.AgentThreadViewSurfaceSnapshotRequest
import com.intellij.air.shared.session.AgentThreadViewSurfaceSnapshotResult
import com.intellij.air.shared.session.agentLaunchRouteOrNull
import com.intellij.air.shared.threads.model.AgentChangedFilesReportScope
import com.intellij.air.thread.view.shared.AgentThreadViewOpenTabsPresentationStateService
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.UI
import com.intellij.openapi.application.UiWithModelAccess
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.components.serviceIfCreated
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx
import com.intellij.openapi.fileEditor.impl.FileEditorOpenOptions
import com.intellij.openapi.fileEditor.impl.IdeDocumentHistoryImpl
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectIdOrNull
import com.intellij.util.concurrency.annotations.RequiresEdt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus

private val LOG = logger<AgentThreadViewNewSessionDraftLog>()

/**
 * Whether [this] tab is a pending New Session draft whose launch is not yet accepted and that
 * has, or once had, a composer.
 */
internal fun AgentThreadViewVirtualFile.isNewSessionComposerTab(): Boolean {
  // Acceptance ends composer status whatever other composer evidence remains, and a non-pending
  // tab never qualifies.
  if (!isPendingThread || newSessionLaunchAccepted()) return false
  // Any one of three sources is enough, so a tab that has lost both its live content and its
  // restored composer still counts through the sticky flag; isOrphanedNewSessionDraftTab depends
  // on exactly that case.
  return wasNewSessionComposerTab() ||
         deferredStartContent()?.newSessionComposer != null ||
         restoredNewSessionComposer() != null
}

@RequiresEdt(generateAssertion = false)
internal fun AgentThreadViewVirtualFile.currentNewSessionComposerState(): AgentNewSessionComposerState? {
  if (!isNewSessionComposerTab()) return null
  // Live content wins over the restored composer; its newSessionComposer is a function, so each
  // call asks for the current state rather than reading a stored copy.
  return deferredStartContent()?.newSessionComposer?.invoke()
         ?: restoredNewSessionComposer()
}

@ApiStatus.Internal
suspend fun readAgentNewSessionDraftRestoreData(
  project: Project,
  surfaceKey: AgentThreadViewSurfaceKey,
): AgentNewSessionDraftRestoreData? = withContext(Dispatchers.UiWithModelAccess) {
  val file = findOpenNewSessionDraftTab(project, surfaceKey) ?: return@withContext null
  // No restored composer means there is nothing to rebuild, either because the draft never
  // detached or because attachAgentNewSessionDraftContent already consumed it.
  val composer = file.restoredNewSessionComposer() ?: return@withContext null
  val launchProfile = file.launchProfile ?: return@withContext null
  // An explicit target id on the tab takes precedence; otherwise it comes from the launch route
  // derived from the profile, and if neither exists there is no restore data.
  val launchTargetId = file.launchTargetId ?: agentLaunchRouteOrNull(launchProfile)?.targetId
                       ?: return@withContext null
  AgentNewSessionDraftRestoreData(
    projectPath = file.projectPath,
    projectDirectory = file.projectDirectory,
    threadIdentity = file.threadIdentity,
    targetId = launchTargetId,
    launchProfile = launchProfile,
    composer = composer,
  )
}

@ApiStatus.Internal
suspend fun attachAgentNewSessionDraftContent(
  project: Project,
  surfaceKey: AgentThreadViewSurfaceKey,
  content: AgentThreadViewDeferredStartContent,
): Boolean? = withContext(Dispatchers.UiWithModelAccess) {
  val file = findOpenNewSessionDraftTab(project, surfaceKey) ?: return@withContext false
  // Attach only applies while a restored composer is waiting, so a second attach for the same
  // draft returns false once the first has cleared it.
  if (file.restoredNewSessionComposer() == null) return@withContext false
  replaceAgentNewSessionDraftContent(project, file, content)
  // Cleared only after the new content is installed and editors are refreshed, so the tab never
  // loses both composer sources in between.
  file.updateRestoredNewSessionComposer(null)
  true
}

@ApiStatus.Internal
suspend fun replaceAgentNewSessionDraftContent(
  project: Project,
  surfaceKey: AgentThreadViewSurfaceKey,
  content: AgentThreadViewDeferredStartContent,
  requestFocus: Boolean = false,
): Boolean? = withContext(Dispatchers.UiWithModelAccess) {
  val file = findOpenNewSessionDraftTab(project, surfaceKey) ?: return@withContext false
  // Unlike attach, this requires the tab to still be a composer tab, so content of an accepted or
  // non-pending draft is never replaced here.
  if (!file.isNewSessionComposerTab()) return@withContext false
  replaceAgentNewSessionDraftContent(project, file, content)
  if (requestFocus) {
    // reuseOpen brings the existing editor forward instead of opening a second one for the same
    // file.
    openAgentThreadViewFile(project, file, FileEditorOpenOptions(requestFocus = true, reuseOpen = true))
  }
  true
}

@RequiresEdt(generateAssertion = false)
private fun replaceAgentNewSessionDraftContent(
  project: Project,
  file: AgentThreadViewVirtualFile,
  content: AgentThreadViewDeferredStartContent,
) {
  file.replaceDeferredStartContent(content)
  refreshOpenNewSessionDraftEditors(project, file)
}

@ApiStatus.Internal
suspend fun updateAgentNewSessionDraftTabTitle(
  project: Project,
  surfaceKey: AgentThreadViewSurfaceKey,
  title: String,
): Boolean? = withContext(Dispatchers.UiWithModelAccess) {
  val file = findOpenNewSessionDraftTab(project, surfaceKey) ?: return@withContext false
  // The outcome of the title update is returned unchanged as this function's result.
  updateAgentThreadViewContentTitle(project, file, title)
}

@ApiStatus.Internal
@RequiresEdt(generateAssertion = false)
fun updateAgentNewSessionDraftLaunchProfile(
  project: Project,
  surfaceKey: AgentThreadViewSurfaceKey,
  launchProfile: AgentPromptLaunchProfile,
): Boolean {
  val file = findOpenNewSessionDraftTab(project, surfaceKey) ?: return false
  // When updateLaunchProfile reports false, no presentation refresh or backend sync is scheduled.
  if (!file.updateLaunchProfile(launchProfile)) return false
  FileEditorManagerEx.getInstanceEx(project).updateFilePresentation(file)
  updateAgentThreadViewHostPresentation(project, file)
  // Runs after both presentation updates, so the backend mirror is synced with a file whose editor
  // and host already show the new profile.
  scheduleSyncEditorWithBackendMirror(project, file)
  return true
}

@ApiStatus.Internal
suspend fun refreshAgentNewSessionDraftPresentation(
  project: Project,
  surfaceKey: AgentThreadViewSurfaceKey,
): Boolean? = withContext(Dispatchers.UiWithModelAccess) {
  val file = findOpenNewSessionDraftTab(project, surfaceKey) ?: return@withContext false
  val presentationState = serviceAsync<AgentThreadViewOpenTabsPresentationStateService>()
  presentationState.refreshOpenTabs()
  // Publishing recentFileUpdated lets recent-file ordering pick up the draft tab.
  project.messageBus.syncPublisher(IdeDocumentHistoryImpl.RecentFileHistoryOrderListener.TOPIC).recentFileUpdated(file)
  true
}

@ApiStatus.Internal
suspend fun markAgentNewSessionDraftLaunchAccepted(
  project: Project,
  surfaceKey: AgentThreadViewSurfaceKey,
  launchedThreadId: String?,
): Boolean? = withContext(Dispatchers.UiWithModelAccess) {
  val file = findOpenNewSessionDraftTab(project, surfaceKey) ?: return@withContext false
  // Only pending threads can be marked; the tab key alone is not enough.
  if (!file.isPendingThread) return@withContext false
  file.markNewSessionLaunchAccepted(launchedThreadId)
  // The first-input timestamp uses the current wall-clock milliseconds.
  file.markPendingFirstInputAtMsIfAbsent(System.currentTimeMillis())
  // An accepted draft is excluded from restore on restart, because its composer no longer applies.
  file.updateRestoreOnRestart(false)
  refreshOpenNewSessionDraftEditors(project, file)
  updateAgentThreadViewHostPresentation(project, file)
  // The open-tabs refresh comes after the editor and host updates, so it sees the accepted state.
  serviceAsync<AgentThreadViewOpenTabsPresentationStateService>().refreshOpenTabs()
  true
}

/**
 * Flips the composer out of submitting presentation without changing launch acceptance.
 * Does nothing once the launch has been accepted.
 */
@ApiStatus.Internal
suspend fun restoreAgentNewSessionDraftComposerAfterFailedSubmit(
  project: Project,
  surfaceKey: AgentThreadViewSurfaceKey,
): Boolean? = withContext(Dispatchers.UiWithModelAccess) {
  val file = findOpenNewSessionDraftTab(project, surfaceKey) ?: return@withContext false
  if (file.newSessionLaunchAccepted()) return@withContext false
  // Returns false when the submit-waiting flag update reports false, and editors are then left
  // untouched.
  if (!file.updateNewSessionComposerSubmitWaiting(false)) return@withContext false
  refreshOpenNewSessionDraftEditors(project, file)
  true
}

@ApiStatus.Internal
suspend fun isAgentNewSessionDraftLaunchAccepted(
  project: Project,
  surfaceKey: AgentThreadViewSurfaceKey,
): Boolean =
  withContext(Dispatchers.UiWithModelAccess) {
    // A missing tab and an unaccepted draft both yield false.
    findOpenNewSessionDraftTab(project, surfaceKey)?.newSessionLaunchAccepted() == true
  }

@ApiStatus.Internal
suspend fun failAgentNewSessionDraftRestore(
  project: Project,
  surfaceKey: AgentThreadViewSurfaceKey,
): Boolean? = withContext(Dispatchers.UiWithModelAccess) {
  val file = findOpenNewSessionDraftTab(project, surfaceKey) ?: return@withContext false
  // Refuses while a live composer exists, so a late restore failure cannot replace a working
  // composer with the failure screen.
  if (file.deferredStartContent()?.newSessionComposer != null) return@withContext false

  file.updateDeferredStartState(newSessionDraftRestoreFailureState())
  FileEditorManagerEx.getInstanceEx(project).refreshOpenEditors(file)
  true
}

/**
 * Both failure states use FAILURE_NO_START and differ only in their bundle title and message.
 */
internal fun newSessionDraftRestoreFailureState(): AgentThreadViewDeferredStartState = AgentThreadViewDeferredStartState(
  phase = AgentThreadViewDeferredStartPhase.FAILURE_NO_START,
  title = AgentThreadViewBundle.message("thread.view.new.session.draft.restore.failed.title"),
  message = AgentThreadViewBundle.message("thread.view.new.session.draft.restore.failed.message"),
)

/**
 * Failure parked on a tab whose launch was accepted but never reached its tab.
 */
internal fun newSessionLaunchNotShownState(): AgentThreadViewDeferredStartState = AgentThreadViewDeferredStartState(
  phase = AgentThreadViewDeferredStartPhase.FAILURE_NO_START,
  title = AgentThreadViewBundle.message("thread.view.new.session.launch.not.shown.title"),
  message = AgentThreadViewBundle.message("thread.view.new.session.launch.not.shown.message"),
)

@ApiStatus.Internal
suspend fun awaitAgentNewSessionDraftMaterialized(
  project: Project,
  surfaceKey: AgentThreadViewSurfaceKey,
): Boolean? {
  // A disposed project counts as materialized so callers waiting on it are released.
  if (project.isDisposed) return true

  // The projection service re-evaluates the predicate while it waits; the predicate itself
  // switches to the UI dispatcher.
  return project.service<AgentThreadViewSurfaceProjectionService>().awaitSurfaceMaterialization {
    isAgentNewSessionDraftMaterialized(project, surfaceKey)
  }
}

private suspend fun isAgentNewSessionDraftMaterialized(
  project: Project,
  surfaceKey: AgentThreadViewSurfaceKey,
): Boolean =
  withContext(Dispatchers.UiWithModelAccess) {
    if (project.isDisposed) return@withContext true
    // A closed tab also counts as done, because there is no longer anything to materialize into;
    // otherwise the tab is done once its deferred content is cleared.
    val file = findOpenNewSessionDraftTab(project, surfaceKey) ?: return@withContext true
    file.deferredStartContent() == null
  }

@ApiStatus.Internal
suspend fun failAgentNewSessionDraftMaterialization(
  project: Project,
  surfaceKey: AgentThreadViewSurfaceKey,
  launchedThreadId: String?,
): Boolean? {
  if (project.isDisposed) return false
  // The candidate is only an accepted draft that still shows deferred content; anything else
  // leaves the tab as it is and returns false.
  val candidate = findAcceptedNewSessionDraftWaitingForMaterialization(project, surfaceKey) ?: return false

  // serviceIfCreated avoids creating the projection service here; a missing service and a missing
  // surface state both lead to the backend check.
  val projectionService = project.serviceIfCreated<AgentThreadViewSurfaceProjectionService>()
  if (projectionService?.surfaceState(surfaceKey.tabKey) == null) {
    val backendHasSurface = backendHasSurface(project, surfaceKey)
    // The backend knows the surface but the frontend has no projection yet, so the tab keeps its
    // preparing presentation and the remote bootstrap is accepted instead of failing the launch.
    if (backendHasSurface) {
      LOG.warn(
        "The accepted launch of New Session ${candidate.tabKey} is waiting for frontend projection; " +
        "keeping the preparing presentation: threadId=$launchedThreadId, ${candidate.logDescription}"
      )
      projectionService?.acceptRemoteBootstrap()
      return false
    }
  }

  // The tab state is checked again on the UI dispatcher because it may have changed while the
  // backend call was suspended.
  return withContext(Dispatchers.UiWithModelAccess) {
    if (project.isDisposed) return@withContext false
    val file = findOpenNewSessionDraftTab(project, surfaceKey) ?: return@withContext false
    if (file.deferredStartContent() == null) return@withContext false
    if (!file.newSessionLaunchAccepted()) return@withContext false
    // The projection phase is read only for the log line; null means the service or surface state
    // is absent.
    val phase = project.serviceIfCreated<AgentThreadViewSurfaceProjectionService>()
      ?.surfaceState(file.tabKey)
      ?.phase
    LOG.warn(
      "The accepted launch of New Session ${file.tabKey} never reached its tab; parking it on the " +
      "not-shown presentation: threadId=$launchedThreadId, phase=$phase, ${file.presentationLifecycleLogDescription()}"
    )
    // The tab is parked on the not-shown failure state, which clears neither its deferred content
    // nor its acceptance flag.
    file.updateDeferredStartState(newSessionLaunchNotShownState())
    refreshOpenNewSessionDraftEditors(project, file)
    true
  }
}

private fun refreshOpenNewSessionDraftEditors(
  project: Project,
  file: AgentThreadViewVirtualFile,
) {
  FileEditorManagerEx.getInstanceEx(project).refreshOpenEditors(file)
}

private suspend fun findAcceptedNewSessionDraftWaitingForMaterialization(
  project: Project,
  surfaceKey: AgentThreadViewSurfaceKey,
): AcceptedNewSessionDraftBackstopCandidate? = withContext(Dispatchers.UiWithModelAccess) {
  if (project.isDisposed) return@withContext null

  val file = findOpenNewSessionDraftTab(project, surfaceKey) ?: return@withContext null
  if (file.deferredStartContent() == null) return@withContext null
  if (!file.newSessionLaunchAccepted()) return@withContext null
  AcceptedNewSessionDraftBackstopCandidate(file.tabKey, file.presentationLifecycleLogDescription())
}

private suspend fun backendHasSurface(
  project: Project,
  surfaceKey: AgentThreadViewSurfaceKey,
): Boolean {
  // Any failure counts as no surface, so the caller falls through to the not-shown state, except
  // control-flow exceptions such as cancellation, which rethrowControlFlowException throws again.
  return try {
    val api = AgentThreadViewBackendApi.getInstance()
    val request = AgentThreadViewSurfaceSnapshotRequest(
      projectId = project.projectIdOrNull(),
      sessionWorkspaceId = project.sessionWorkspaceIdOrNull(),
    )
    // For example, if the snapshot lists surfaces A and B and surfaceKey equals B, the result is
    // true; ProjectUnavailable always gives false.
    when (val result = api.surfaceStateSnapshot(request)) {
      AgentThreadViewSurfaceSnapshotResult.ProjectUnavailable -> false
      is AgentThreadViewSurfaceSnapshotResult.Available -> result.snapshot.surfaces.any { it.surfaceKey == surfaceKey }
    }
  }
  catch (t: Throwable) {
    rethrowControlFlowException(t)
    LOG.warn("Failed to check backend state for New Session ${surfaceKey.tabKey}", t)
    false
  }
}

/**
 * Re-attaches the surface-detached [composer] to its live New Session draft [file]: stores the
 * recovered composer state, marks the draft as a composer tab, and re-requests the provider draft
 * restore. No-op on accepted or non-pending drafts, or when a composer is already in place.
 */
internal fun reviveDetachedNewSessionComposer(
  project: Project,
  file: AgentThreadViewVirtualFile,
  composer: AgentNewSessionComposerState,
) {
  if (!file.isPendingThread || file.newSessionLaunchAccepted()) return
  // Already recovered, or a restore is still in flight.
  if (file.deferredStartContent()?.newSessionComposer != null) return
  // A restored composer already waiting means a provider restore is in flight, and starting
  // another would duplicate it.
  if (file.restoredNewSessionComposer() != null) return

  // Setting the restored composer and the sticky flag first makes the tab pass
  // isNewSessionComposerTab before the restore request goes out.
  file.updateRestoredNewSessionComposer(composer)
  file.markWasNewSessionComposerTab()
  // WAITING with an empty title shows a waiting state until the provider attaches content or
  // reports failure.
  file.updateDeferredStartState(AgentThreadViewDeferredStartState(phase = AgentThreadViewDeferredStartPhase.WAITING, title = ""))
  requestAgentNewSessionDraftRestore(project, file)
}

/**
 * Asks the [AgentNewSessionDraftRestorer] provider to rebuild [file]'s composer and re-attach the
 * draft content. Parks the tab on the restore-failed state when no provider is available.
 */
internal fun requestAgentNewSessionDraftRestore(
  project: Project,
  file: AgentThreadViewVirtualFile,
) {
  // In unit test mode no restore is requested and the tab stays in whatever state it already had.
  if (ApplicationManager.getApplication().isUnitTestMode) return
  val restorer = ApplicationManager.getApplication().getService(AgentNewSessionDraftRestorer::class.java)
  if (restorer == null) {
    LOG.warn("No AgentNewSessionDraftRestorer service; New Session tab ${file.tabKey} cannot restore its composer")
    // Without a provider the tab goes straight to the restore-failed state instead of waiting for
    // a restore that cannot come.
    file.updateDeferredStartState(newSessionDraftRestoreFailureState())
    return
  }
  // The surface key is rebuilt from the file's tab key, so the provider's later calls resolve to
  // this same tab.
  restorer.restoreDraft(project, AgentThreadViewSurfaceKey(file.tabKey))
}

/**
 * True for a former New Session composer tab that is still pending and waiting, but has lost both
 * its deferred content and its restored composer.
 */
internal fun isOrphanedNewSessionDraftTab(file: AgentThreadViewVirtualFile): Boolean {
  if (!file.wasNewSessionComposerTab()) return false
  if (!file.isPendingThread) return false
  if (file.newSessionLaunchAccepted()) return false
  val deferredState = file.deferredStartState
  // Only the WAITING phase counts; a tab already parked on a failure state is not orphaned.
  if (deferredState == null || deferredState.phase != AgentThreadViewDeferredStartPhase.WAITING) return false
  return file.deferredStartContent() == null &&
         file.restoredNewSessionComposer() == null
}

private fun findOpenNewSessionDraftTab(
  project: Project,
  surfaceKey: AgentThreadViewSurfaceKey,
): AgentThreadViewVirtualFile? {
  // Draft tabs are looked up by the surface key's tab key among the editors that are currently
  // open.
  return findOpenAgentThreadViewTab(FileEditorManagerEx.getInstanceEx(project), surfaceKey.tabKey)
}

/**
 * Opens and focuses the New Session composer tab whose changed-files review draft targets [scope].
 * Returns true when a matching tab was found.
 */
@ApiStatus.Internal
suspend fun focusChangedFilesReviewDraft(
  project: Project,
  scope: AgentChangedFilesReportScope,
): Boolean? = withContext(Dispatchers.UI) {
  // Uses the plain UI dispatcher; currentNewSessionComposerState requires the EDT, which that
  // dispatcher provides.
  if (project.isDisposed) return@withContext false

  val fileEditorManager = FileEditorManagerEx.getInstanceEx(project)
  // The first open tab in editor order whose current composer targets the scope is chosen; tabs
  // with no composer never match.
  val tab = fileEditorManager.openAgentThreadViewFiles().firstOrNull { file ->
    file.currentNewSessionComposerState()?.changedFilesReviewScope == scope
  } ?: return@withContext false

  openAgentThreadViewFile(
    project = project,
    file = tab,
    options = FileEditorOpenOptions(requestFocus = true, reuseOpen = true),
  )
  true
}
