/*
 * Implements the placeholder-opener interface as a singleton that passes every argument, in the
 * same order, to openInlineNewThreadViewPlaceholder and returns the deferred new-thread
 * placeholder it produces.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.frontend.core.AgentNewSessionDraftId
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.thread.view.AgentThreadViewDeferredNewThreadPlaceholder
import com.intellij.air.thread.view.AgentThreadViewDeferredStartContent
import com.intellij.openapi.project.Project

/**
 * As an object with no fields, one shared instance serves all callers and holds no state between
 * calls.
 */
internal object AgentThreadsInlineNewThreadPromptService2 : AgentInlineNewThreadPlaceholderOpener {
  /**
   * The content lambda is passed on without being called, so when or whether it runs is decided by
   * openInlineNewThreadViewPlaceholder.
   */
  override suspend fun open(
    project: Project,
    workspaceId: SessionWorkspaceId,
    identity: String,
    profile: AgentPromptLaunchProfile,
    prompt: String,
    title: String,
    surfaceKey: AgentThreadViewSurfaceKey,
    draftId: AgentNewSessionDraftId,
    content: () -> AgentThreadViewDeferredStartContent,
  ): AgentThreadViewDeferredNewThreadPlaceholder = openInlineNewThreadViewPlaceholder(
    project,
    workspaceId,
    identity,
    profile,
    prompt,
    title,
    surfaceKey,
    draftId,
    content,
  )
}
