/*
 * Opens, fails, closes and reveals agent thread view tabs that stand in for a session that has not
 * started yet. The new-thread path builds a fresh identity and surface key, and the opened view
 * takes ownership of the deferred start content. The resumed path is keyed by agent, thread id and
 * launch target, and it opens nothing when another open project already shows that thread. The
 * returned surface key is what the fail, close and show functions use to find the tab again
 * through its tab key. Each of those three acts only while the tab's deferred phase is still
 * WAITING, so the first one to run wins and later calls return false.
 */
package com.intellij.air.thread.view

import com.intellij.air.frontend.session.state.legacy.toLegacyBackendPathString
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.buildAgentThreadIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.agentLaunchRouteOrNull
import com.intellij.air.shared.session.serializeAgentThreadViewLaunchMode
import com.intellij.air.shared.session.temporaryAgentThreadLaunchProfile
import com.intellij.air.shared.session.AgentThreadViewDeferredStartPhase
import com.intellij.air.shared.session.AgentThreadViewDeferredStartState
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.session.AgentThreadViewSurfacePresentationCommand
import com.intellij.air.shared.threads.model.AgentThreadViewOpenMode
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.uiWithModelAccess
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager

import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.jetbrains.annotations.ApiStatus

/**
 * Opens and focuses a WAITING placeholder for a thread that does not exist yet, then returns its
 * surface key and the identity it used. When the content carries a new-session composer, the tab
 * is stamped with the current time as its scheduled start and is marked for restore on restart.
 * Without a composer, neither is set.
 */
@ApiStatus.Internal
suspend fun openDeferredNewThreadViewPlaceholder(
  project: Project,
  sessionWorkspaceId: SessionWorkspaceId,
  projectDirectory: String,
  agentId: String,
  launchProfile: AgentPromptLaunchProfile,
  threadTitle: String,
  waitingTitle: String,
  waitingMessage: String? = null,
  deferredStartContent: AgentThreadViewDeferredStartContent,
  placeholderThreadIdentity: String? = null,
  surfaceKeyOverride: AgentThreadViewSurfaceKey? = null,
): AgentThreadViewDeferredNewThreadPlaceholder {
  val legacyProjectPath = sessionWorkspaceId.toLegacyBackendPathString()
  // Without a supplied identity, the random "new-<uuid>" suffix gives every call a distinct
  // identity, so repeated placeholders for one agent get distinct derived surface keys.
  val threadIdentity = placeholderThreadIdentity ?: buildAgentThreadIdentity(agentId, "new-${UUID.randomUUID()}")
  // Throws IllegalArgumentException before any view is opened when the profile yields no route or
  // a route without a target id.
  val launchTargetId = requireNotNull(agentLaunchRouteOrNull(launchProfile)?.targetId) {
    "A deferred thread view requires a launch profile with an exact launch target"
  }
  // An override replaces the key that would otherwise be derived from the project location hash,
  // legacy path, identity and target.
  val surfaceKey = surfaceKeyOverride ?: AgentThreadViewSurfaceKey.fromIdentity(
    project.locationHash,
    legacyProjectPath,
    threadIdentity,
    launchTargetId,
    null,
  )
  // Once opened, the view holds the deferred content. Any Throwable from opening disposes the
  // content and is rethrown, and that includes coroutine cancellation.
  try {
    openThreadView(
      project = project,
      openSpec = AgentSessionViewOpenSpec(
        surfaceKey,
        sessionWorkspaceId,
        projectDirectory,
        threadIdentity,
        launchTargetId,
        "",
        threadTitle,
        null,
        launchMode = serializeAgentThreadViewLaunchMode(launchProfile.launchMode),
        startScheduledAt = deferredStartContent.newSessionComposer?.let { System.currentTimeMillis() },
        launchProfile = launchProfile,
        agentId = agentId,
        restoreOnRestart = deferredStartContent.newSessionComposer != null,
        deferredStartState = AgentThreadViewDeferredStartState(
          phase = AgentThreadViewDeferredStartPhase.WAITING,
          title = waitingTitle,
          message = waitingMessage,
        ),
        deferredStartContent = deferredStartContent,
      ),
      presentationCommand = AgentThreadViewSurfacePresentationCommand.OPEN_AND_FOCUS,
    )
  }
  catch (exception: Throwable) {
    // Release the deferred start content if the view could not be opened
    deferredStartContent.dispose()
    throw exception
  }
  // Callers keep both values so they can address this tab later.
  return AgentThreadViewDeferredNewThreadPlaceholder(
    surfaceKey = surfaceKey,
    placeholderThreadIdentity = threadIdentity,
  )
}

/**
 * Returns null without opening anything when a different open project already shows this thread
 * for the same workspace and target. Otherwise it opens or reuses the tab and returns the key the
 * fail, close and show functions look it up by.
 */
@ApiStatus.Internal
suspend fun openDeferredResumedThreadViewPlaceholder(
  project: Project,
  sessionWorkspaceId: SessionWorkspaceId,
  projectDirectory: String,
  agentId: String,
  launchTargetId: AgentLaunchTargetId,
  threadId: String,
  threadTitle: String,
  threadActivity: AgentSessionActivity,
  interactionSurfaceId: String?,
  openMode: AgentThreadViewOpenMode,
  waitingTitle: String,
  waitingMessage: String? = null,
): AgentThreadViewSurfaceKey? {
  val legacyProjectPath = sessionWorkspaceId.toLegacyBackendPathString()
  val threadIdentity = buildAgentThreadIdentity(agentId, threadId)
  // This runs before any key is built, so a thread shown elsewhere is never duplicated into this
  // project.
  if (isShownByAnotherProject(project, sessionWorkspaceId, threadIdentity, launchTargetId)) {
    return null
  }

  // A null or unrecognised surface id falls back to the native surface.
  val surfaceId = AgentThreadInteractionSurfaceId.fromOrNull(interactionSurfaceId)
                  ?: AgentThreadInteractionSurfaces.NATIVE
  val launchProfile = temporaryAgentThreadLaunchProfile(
    AgentLaunchRoute(
      agentId,
      launchTargetId,
      surfaceId,
      null,
    )
  )
  // The key is derived the same way as for new threads, but from the real thread id, so later
  // calls can rebuild or reuse it.
  val surfaceKey = AgentThreadViewSurfaceKey.fromIdentity(project.locationHash, legacyProjectPath, threadIdentity, launchTargetId, null)
  // An already open view counts even when its tab key differs, as long as it matches the thread
  // identity and target.
  val existingOpenFile = findOpenResumedThreadView(
    project = project,
    surfaceKey = surfaceKey,
    threadIdentity = threadIdentity,
    launchTargetId = launchTargetId,
  )
  // For an existing view, no waiting state is imposed and its restore flag is kept. Otherwise the
  // view opens as a WAITING placeholder that is not restored on restart.
  openThreadView(
    project = project,
    openSpec = AgentSessionViewOpenSpec(
      null,
      sessionWorkspaceId,
      projectDirectory,
      threadIdentity,
      launchTargetId,
      threadId,
      threadTitle,
      null,
      threadActivity,
      launchProfile = launchProfile,
      restoreOnRestart = existingOpenFile?.shouldRestoreOnRestart() ?: false,
      deferredStartState = if (existingOpenFile != null) null
                           else AgentThreadViewDeferredStartState(
                             phase = AgentThreadViewDeferredStartPhase.WAITING,
                             title = waitingTitle,
                             message = waitingMessage,
                           ),
    ),
    presentationCommand = openMode.toPresentationCommand(),
  )
  return surfaceKey
}

/**
 * Turns a WAITING placeholder into FAILURE_NO_START with the given text. It returns false when the
 * project is disposed, the tab is closed, or the tab already left WAITING.
 */
@ApiStatus.Internal
suspend fun failDeferredResumedThreadViewPlaceholder(
  project: Project,
  surfaceKey: AgentThreadViewSurfaceKey,
  title: String,
  message: String? = null,
): Boolean {
  if (project.isDisposed) return false
  val fileEditorManager = FileEditorManagerEx.getInstanceExAsync(project)
  val openFile = fileEditorManager.findOpenAgentThreadViewTab(surfaceKey.tabKey) ?: return false
  if (openFile.deferredStartState?.phase != AgentThreadViewDeferredStartPhase.WAITING) return false
  openFile.updateDeferredStartState(
    AgentThreadViewDeferredStartState(
      phase = AgentThreadViewDeferredStartPhase.FAILURE_NO_START,
      title = title,
      message = message,
    )
  )
  // The state is updated first, then the tab presentation and open editors are refreshed on the
  // EDT so they show the failure.
  withContext(Dispatchers.EDT) {
    fileEditorManager.updateFilePresentation(openFile)
    refreshOpenEditors(fileEditorManager, openFile)
  }
  return true
}

/**
 * Closes a still-WAITING placeholder, for example when its session will not be shown. It returns
 * false under the same conditions as the failure path.
 */
@ApiStatus.Internal
suspend fun closeDeferredResumedThreadViewPlaceholder(
  project: Project,
  surfaceKey: AgentThreadViewSurfaceKey,
): Boolean {
  if (project.isDisposed) return false
  val fileEditorManager = FileEditorManagerEx.getInstanceExAsync(project)
  return withContext(Dispatchers.uiWithModelAccess) {
    // Disposal is checked again after switching dispatchers, because the project may be disposed
    // while this waits for the UI thread.
    if (project.isDisposed) return@withContext false
    val openFile = fileEditorManager.findOpenAgentThreadViewTab(surfaceKey.tabKey) ?: return@withContext false
    if (openFile.deferredStartState?.phase != AgentThreadViewDeferredStartPhase.WAITING) return@withContext false
    // Clearing the restore flag before closing keeps the abandoned placeholder from being reopened
    // after a restart.
    openFile.updateRestoreOnRestart(false)
    fileEditorManager.closeFile(openFile)
    true
  }
}

/**
 * Turns a WAITING placeholder into a live session view. The deferred state is cleared and the tab
 * becomes restorable on restart.
 */
@ApiStatus.Internal
suspend fun showSessionInDeferredResumedThreadViewPlaceholder(
  project: Project,
  surfaceKey: AgentThreadViewSurfaceKey,
): Boolean {
  if (project.isDisposed) return false
  val fileEditorManager = FileEditorManagerEx.getInstanceExAsync(project)
  val openFile = fileEditorManager.findOpenAgentThreadViewTab(surfaceKey.tabKey) ?: return false
  if (openFile.deferredStartState?.phase != AgentThreadViewDeferredStartPhase.WAITING) return false

  openFile.updateRestoreOnRestart(true)
  openFile.updateDeferredStartState(null)
  withContext(Dispatchers.EDT) {
    fileEditorManager.updateFilePresentation(openFile)
    refreshOpenEditors(fileEditorManager, openFile)
  }
  return true
}

/**
 * Looks up by tab key first, then falls back to the first open thread view matching the identity
 * and target, whatever its key.
 */
private suspend fun findOpenResumedThreadView(
  project: Project,
  surfaceKey: AgentThreadViewSurfaceKey,
  threadIdentity: String,
  launchTargetId: AgentLaunchTargetId,
): AgentThreadViewVirtualFile? {
  val fileEditorManager = FileEditorManagerEx.getInstanceExAsync(project)
  return fileEditorManager.findOpenAgentThreadViewTab(surfaceKey.tabKey)
         ?: fileEditorManager.openFiles
           .asSequence()
           .mapNotNull { it as? AgentThreadViewVirtualFile }
           .firstOrNull { file -> file.matches(threadIdentity, launchTargetId, null) }
}

/**
 * Scans the open files of every other non-disposed project. The current project is excluded so
 * that reopening here is never blocked by itself.
 */
private suspend fun isShownByAnotherProject(
  project: Project,
  sessionWorkspaceId: SessionWorkspaceId,
  threadIdentity: String,
  launchTargetId: AgentLaunchTargetId,
): Boolean {
  return ProjectManager.getInstance().openProjects
    .asSequence()
    .filterNot { it === project || it.isDisposed }
    .any { otherProject ->
      FileEditorManagerEx.getInstanceExAsync(otherProject).openFiles
        .asSequence()
        .mapNotNull { openFile -> openFile as? AgentThreadViewVirtualFile }
        .any { openFile ->
          openFile.sessionWorkspaceId == sessionWorkspaceId &&
          openFile.matches(threadIdentity, launchTargetId, null)
        }
    }
}

/**
 * Maps each open mode to the presentation command of the same name. Because the when is
 * exhaustive, a new mode must be handled here before the code compiles.
 */
private fun AgentThreadViewOpenMode.toPresentationCommand(): AgentThreadViewSurfacePresentationCommand {
  return when (this) {
    AgentThreadViewOpenMode.PREVIEW -> AgentThreadViewSurfacePresentationCommand.PREVIEW
    AgentThreadViewOpenMode.OPEN_AND_FOCUS -> AgentThreadViewSurfacePresentationCommand.OPEN_AND_FOCUS
  }
}
