/*
 * Implements AgentNewSessionDraftService by forwarding each call to a same-package top-level
 * function and returning that function's result unchanged. The class holds no state of its own, so
 * any call-order rules of the draft lifecycle are enforced by the delegates. That lifecycle runs
 * from opening a deferred placeholder, through restoring, attaching or replacing content, to
 * accepting the launch and then awaiting or failing materialization.
 */
package com.intellij.air.thread.view

import com.intellij.air.frontend.core.AgentNewSessionDraftId
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.threads.model.AgentChangedFilesReportScope
import com.intellij.openapi.project.Project

class AgentNewSessionDraftServiceImpl : AgentNewSessionDraftService {
  /**
   * The first seven arguments are passed positionally, so their order must match
   * openDeferredNewThreadViewPlaceholder's parameter list; the rest are named. A null result is
   * returned as is.
   */
  override suspend fun openDeferredPlaceholder(
    project: Project,
    sessionWorkspaceId: SessionWorkspaceId,
    projectDirectory: String,
    agentId: String,
    launchProfile: AgentPromptLaunchProfile,
    threadTitle: String,
    waitingTitle: String,
    deferredStartContent: AgentThreadViewDeferredStartContent,
    placeholderThreadIdentity: String?,
    surfaceKeyOverride: AgentThreadViewSurfaceKey?,
    draftId: AgentNewSessionDraftId,
  ): AgentThreadViewDeferredNewThreadPlaceholder? =
    openDeferredNewThreadViewPlaceholder(
      project,
      sessionWorkspaceId,
      projectDirectory,
      agentId,
      launchProfile,
      threadTitle,
      waitingTitle,
      deferredStartContent = deferredStartContent,
      placeholderThreadIdentity = placeholderThreadIdentity,
      surfaceKeyOverride = surfaceKeyOverride,
      draftId = draftId,
    )

  /**
   * The surface-keyed methods below address a draft by its AgentThreadViewSurfaceKey. Each Boolean
   * they return is exactly what the delegate reports.
   */
  override suspend fun readRestoreData(
    project: Project,
    surfaceKey: AgentThreadViewSurfaceKey,
  ): AgentNewSessionDraftRestoreData? =
    readAgentNewSessionDraftRestoreData(project, surfaceKey)

  override suspend fun attachContent(
    project: Project,
    surfaceKey: AgentThreadViewSurfaceKey,
    content: AgentThreadViewDeferredStartContent,
  ): Boolean =
    attachAgentNewSessionDraftContent(project, surfaceKey, content)

  /**
   * Unlike attachContent, this forwards a requestFocus flag to the delegate.
   */
  override suspend fun replaceContent(
    project: Project,
    surfaceKey: AgentThreadViewSurfaceKey,
    content: AgentThreadViewDeferredStartContent,
    requestFocus: Boolean,
  ): Boolean =
    replaceAgentNewSessionDraftContent(project, surfaceKey, content, requestFocus)

  override suspend fun failRestore(
    project: Project,
    surfaceKey: AgentThreadViewSurfaceKey,
  ): Boolean =
    failAgentNewSessionDraftRestore(project, surfaceKey)

  override suspend fun updateTabTitle(
    project: Project,
    surfaceKey: AgentThreadViewSurfaceKey,
    title: String,
  ): Boolean =
    updateAgentNewSessionDraftTabTitle(project, surfaceKey, title)

  override suspend fun refreshPresentation(
    project: Project,
    surfaceKey: AgentThreadViewSurfaceKey,
  ): Boolean =
    refreshAgentNewSessionDraftPresentation(project, surfaceKey)

  override suspend fun isLaunchAccepted(
    project: Project,
    surfaceKey: AgentThreadViewSurfaceKey,
  ): Boolean =
    isAgentNewSessionDraftLaunchAccepted(project, surfaceKey)

  /**
   * launchedThreadId may be null and is forwarded unchanged, as in failMaterialization.
   */
  override suspend fun markLaunchAccepted(
    project: Project,
    surfaceKey: AgentThreadViewSurfaceKey,
    launchedThreadId: String?,
  ): Boolean =
    markAgentNewSessionDraftLaunchAccepted(project, surfaceKey, launchedThreadId)

  override suspend fun restoreComposerAfterFailedSubmit(
    project: Project,
    surfaceKey: AgentThreadViewSurfaceKey,
  ): Boolean =
    restoreAgentNewSessionDraftComposerAfterFailedSubmit(project, surfaceKey)

  override suspend fun awaitMaterialized(
    project: Project,
    surfaceKey: AgentThreadViewSurfaceKey,
  ): Boolean =
    awaitAgentNewSessionDraftMaterialized(project, surfaceKey)

  override suspend fun failMaterialization(
    project: Project,
    surfaceKey: AgentThreadViewSurfaceKey,
    launchedThreadId: String?,
  ): Boolean =
    failAgentNewSessionDraftMaterialization(project, surfaceKey, launchedThreadId)

  /**
   * The fully qualified name is required here. An unqualified call would resolve to this member,
   * which has the same signature, and recurse forever.
   */
  override suspend fun focusChangedFilesReviewDraft(
    project: Project,
    scope: AgentChangedFilesReportScope,
  ): Boolean =
    com.intellij.air.thread.view.focusChangedFilesReviewDraft(project, scope)

  /**
   * Drafts can also be addressed by AgentNewSessionDraftId rather than by a surface key.
   */
  override suspend fun focusDraft(project: Project, id: AgentNewSessionDraftId): Boolean =
    focusAgentNewSessionDraft(project, id)

  override suspend fun isDraftOpen(project: Project, id: AgentNewSessionDraftId): Boolean =
    isAgentNewSessionDraftOpen(project, id)

  /**
   * This is the only method without a Project parameter and without a result. The thread is
   * identified by workspace, thread identity and launch target alone.
   */
  override suspend fun closeAndForgetViewsForThread(
    sessionWorkspaceId: SessionWorkspaceId,
    threadIdentity: String,
    launchTargetId: String,
  ) {
    closeAndForgetAgentThreadViewsForThread(sessionWorkspaceId, threadIdentity, launchTargetId)
  }
}
