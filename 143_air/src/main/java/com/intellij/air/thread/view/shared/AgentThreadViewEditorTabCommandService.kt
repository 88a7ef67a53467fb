/*
 * Declares suspending commands that pin or focus the editor tab for a surface key, or set the
 * pinned state of the open top-level tabs of one thread; the Int result is a count, the others
 * nullable flags.
 */
package com.intellij.air.thread.view.shared

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentThreadViewEditorTabCommandService {
  suspend fun setEditorTabPinned(project: Project, surfaceKey: AgentThreadViewSurfaceKey, pinned: Boolean): Boolean?

  suspend fun focusEditorTab(project: Project, surfaceKey: AgentThreadViewSurfaceKey): Boolean?

  suspend fun setOpenTopLevelThreadTabsPinned(
    agentId: AgentId,
    launchTargetId: String,
    projectPath: String,
    threadId: String,
    pinned: Boolean,
  ): Int?

  companion object {
    // Resolves the implementation through the platform service container, so one must be
    // registered for this interface.
    @JvmStatic
    fun getInstance(): AgentThreadViewEditorTabCommandService = service<AgentThreadViewEditorTabCommandService>()
  }
}
