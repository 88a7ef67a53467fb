/*
 * Connects the new-session draft launch gate to thread-view functions for a project and surface
 * key. It records that a launch was accepted, restores the composer after a failed submit, waits
 * for the draft to materialize, and fails materialization. It holds no state, and each call
 * forwards directly, so ordering rules come from the thread-view side.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.thread.view.awaitAgentNewSessionDraftMaterialized
import com.intellij.air.thread.view.failAgentNewSessionDraftMaterialization
import com.intellij.air.thread.view.isAgentNewSessionDraftLaunchAccepted
import com.intellij.air.thread.view.markAgentNewSessionDraftLaunchAccepted
import com.intellij.air.thread.view.restoreAgentNewSessionDraftComposerAfterFailedSubmit
import com.intellij.openapi.project.Project

internal object AgentNewSessionDraftLaunchGateImpl : AgentNewSessionDraftLaunchGate {
  override suspend fun isAccepted(project: Project, surfaceKey: AgentThreadViewSurfaceKey): Boolean {
    return isAgentNewSessionDraftLaunchAccepted(project, surfaceKey)
  }

  override suspend fun markAccepted(project: Project, surfaceKey: AgentThreadViewSurfaceKey, launchedThreadId: String?) {
    markAgentNewSessionDraftLaunchAccepted(project, surfaceKey, launchedThreadId)
  }

  /**
   * A failed submit is handled by restoring the draft composer, not by storing a separate failure
   * flag.
   */
  override suspend fun markSubmitFailed(project: Project, surfaceKey: AgentThreadViewSurfaceKey) {
    restoreAgentNewSessionDraftComposerAfterFailedSubmit(project, surfaceKey)
  }

  /**
   * Suspends until the draft materializes and returns the thread-view function's Boolean
   * unchanged.
   */
  override suspend fun awaitMaterialized(project: Project, surfaceKey: AgentThreadViewSurfaceKey): Boolean {
    return awaitAgentNewSessionDraftMaterialized(project, surfaceKey)
  }

  /**
   * Passes the launched thread id, which may be null, along with the surface key.
   */
  override suspend fun failNotMaterialized(project: Project, surfaceKey: AgentThreadViewSurfaceKey, launchedThreadId: String?) {
    failAgentNewSessionDraftMaterialization(project, surfaceKey, launchedThreadId)
  }
}
