/*
 * Declares the suspend contract for new-session drafts. A draft is first opened as a deferred
 * placeholder in a project. Later calls find it by its surface key to read restore data, attach or
 * replace its deferred-start content, update its title or presentation, and follow launch
 * acceptance and materialization. Most methods report a Boolean. A draft can also be reached by
 * its draft id, by a changed-files report scope, or, for closing views, by workspace, thread
 * identity and launch target.
 */
package com.intellij.air.thread.view

import com.intellij.air.frontend.core.AgentNewSessionDraftId
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.threads.model.AgentChangedFilesReportScope
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentNewSessionDraftService {
  /**
   * The default draftId is evaluated on each call, so every call without one gets a freshly
   * created id. The result is nullable, so callers must handle null.
   */
  suspend fun openDeferredPlaceholder(
    project: Project,
    sessionWorkspaceId: SessionWorkspaceId,
    projectDirectory: String,
    agentId: String,
    launchProfile: AgentPromptLaunchProfile,
    threadTitle: String,
    waitingTitle: String,
    deferredStartContent: AgentThreadViewDeferredStartContent,
    placeholderThreadIdentity: String? = null,
    surfaceKeyOverride: AgentThreadViewSurfaceKey? = null,
    draftId: AgentNewSessionDraftId = AgentNewSessionDraftId.create(),
  ): AgentThreadViewDeferredNewThreadPlaceholder?

  suspend fun readRestoreData(
    project: Project,
    surfaceKey: AgentThreadViewSurfaceKey,
  ): AgentNewSessionDraftRestoreData?

  suspend fun attachContent(
    project: Project,
    surfaceKey: AgentThreadViewSurfaceKey,
    content: AgentThreadViewDeferredStartContent,
  ): Boolean

  /**
   * requestFocus defaults to false, so replacing content asks for focus only when the caller
   * passes true.
   */
  suspend fun replaceContent(
    project: Project,
    surfaceKey: AgentThreadViewSurfaceKey,
    content: AgentThreadViewDeferredStartContent,
    requestFocus: Boolean = false,
  ): Boolean

  suspend fun failRestore(
    project: Project,
    surfaceKey: AgentThreadViewSurfaceKey,
  ): Boolean

  suspend fun updateTabTitle(
    project: Project,
    surfaceKey: AgentThreadViewSurfaceKey,
    title: String,
  ): Boolean

  suspend fun refreshPresentation(
    project: Project,
    surfaceKey: AgentThreadViewSurfaceKey,
  ): Boolean

  suspend fun isLaunchAccepted(
    project: Project,
    surfaceKey: AgentThreadViewSurfaceKey,
  ): Boolean

  /**
   * launchedThreadId is nullable, so acceptance can be recorded without a thread id.
   */
  suspend fun markLaunchAccepted(
    project: Project,
    surfaceKey: AgentThreadViewSurfaceKey,
    launchedThreadId: String?,
  ): Boolean

  suspend fun restoreComposerAfterFailedSubmit(
    project: Project,
    surfaceKey: AgentThreadViewSurfaceKey,
  ): Boolean

  suspend fun awaitMaterialized(
    project: Project,
    surfaceKey: AgentThreadViewSurfaceKey,
  ): Boolean

  /**
   * As with markLaunchAccepted, the launched thread id may be null here.
   */
  suspend fun failMaterialization(
    project: Project,
    surfaceKey: AgentThreadViewSurfaceKey,
    launchedThreadId: String?,
  ): Boolean

  /**
   * Keyed by workspace, thread identity and launch target rather than by project or surface key,
   * and returns nothing.
   */
  suspend fun closeAndForgetViewsForThread(
    sessionWorkspaceId: SessionWorkspaceId,
    threadIdentity: String,
    launchTargetId: String,
  )

  /**
   * Finds the draft by changed-files report scope instead of by surface key.
   */
  suspend fun focusChangedFilesReviewDraft(project: Project, scope: AgentChangedFilesReportScope): Boolean

  /** Activates an existing draft. */
  suspend fun focusDraft(project: Project, id: AgentNewSessionDraftId): Boolean

  /** Checks whether a draft is open. */
  suspend fun isDraftOpen(project: Project, id: AgentNewSessionDraftId): Boolean
}
