/*
 * Adapts the project-level surface projection service to the terminal surface source contract.
 * Surface queries delegate to the projection by tab key, and terminal state comes from an
 * application-level observed-state service. Relaunch and claim go through session extension
 * functions that carry this frontend instance's id. Claiming is gated: it proceeds only for a
 * ready surface with a prepared terminal and a local session, and the start it returns is stamped
 * with the authority from the runtime projection of the same tab.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.frontend.session.terminal.AgentThreadViewFrontendInstance
import com.intellij.air.frontend.session.terminal.AgentThreadViewObservedTerminalState
import com.intellij.air.frontend.session.terminal.AgentThreadViewTerminalStart
import com.intellij.air.frontend.session.terminal.claimSessionTerminal
import com.intellij.air.frontend.session.terminal.relaunchSessionTerminal
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.session.AgentThreadViewSurfacePhase
import com.intellij.air.shared.session.AgentThreadViewSurfaceState
import com.intellij.air.shared.session.terminal.SessionTerminalLifecycle
import com.intellij.air.shared.session.terminal.SessionTerminalState
import com.intellij.air.thread.view.AgentThreadViewSurfaceProjectionService
import com.intellij.air.thread.view.AgentThreadViewVirtualFile
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectId
import kotlinx.coroutines.flow.Flow

internal class ProjectionAgentThreadViewTerminalSurfaceSource(
  private val project: Project,
) : AgentThreadViewTerminalSurfaceSource {
  /**
   * This is resolved on each access rather than cached, so every call looks up the project service
   * again.
   */
  private val projection: AgentThreadViewSurfaceProjectionService
    get() = project.service()

  override fun surfaceState(tabKey: String): AgentThreadViewSurfaceState? {
    return projection.surfaceState(tabKey)
  }

  override suspend fun awaitSurfaceState(tabKey: String): AgentThreadViewSurfaceState? {
    return projection.awaitSurfaceState(tabKey)
  }

  override suspend fun awaitReadySurfaceState(tabKey: String): AgentThreadViewSurfaceState? {
    return projection.awaitReadySurfaceState(tabKey)
  }

  override fun terminalState(session: LocalSessionIdentity): Flow<SessionTerminalState> {
    // The observed terminal state is an application-level service.
    return service<AgentThreadViewObservedTerminalState>().of(session)
  }

  override suspend fun relaunchTerminal(session: LocalSessionIdentity, terminal: SessionTerminalState): Boolean {
    // The cast exposes getServiceAsync, which lets this suspend function fetch the frontend
    // instance service without blocking.
    val application = ApplicationManager.getApplication() as ComponentManagerEx
    return session.relaunchSessionTerminal(
      target = terminal,
      frontendInstanceId = application.getServiceAsync(AgentThreadViewFrontendInstance::class.java).id,
    )
  }

  override suspend fun claimTerminalStart(
    file: AgentThreadViewVirtualFile,
    state: AgentThreadViewSurfaceState,
    terminal: SessionTerminalState,
  ): AgentThreadViewTerminalStart? {
    // Both conditions must hold; for example, a Ready surface whose terminal lifecycle is anything
    // other than PREPARED yields null without any claim attempt.
    if (state.phase != AgentThreadViewSurfacePhase.Ready || terminal.lifecycle != SessionTerminalLifecycle.PREPARED) {
      return null
    }

    // A surface without a local session identity cannot claim a terminal.
    val session = state.descriptor.localSessionIdentity ?: return null
    val application = ApplicationManager.getApplication() as ComponentManagerEx
    // A null claim result passes straight through; otherwise authority is replaced, and it becomes
    // null when the tab has no runtime projection.
    return session.claimSessionTerminal(
      workspaceId = file.sessionWorkspaceId,
      target = terminal,
      frontendInstanceId = application.getServiceAsync(AgentThreadViewFrontendInstance::class.java).id,
      frontendProjectId = project.projectId(),
    )?.copy(authority = projection.runtimeProjection(file.tabKey)?.authority)
  }
}
