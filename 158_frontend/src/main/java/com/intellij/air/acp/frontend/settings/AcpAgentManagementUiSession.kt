/*
 * Connects one settings UI context to a shared agent management controller, acquired from a
 * project-level scope service and released when the UI's parent disposable is disposed. The init
 * block registers state, progress and mutation listeners on the controller. State changes go to
 * the lifecycle relay and then trigger a presentation refresh. Most actions convert a launch
 * target id to an agent id and do nothing when that conversion yields null.
 */
package com.intellij.air.acp.frontend.settings

import com.intellij.air.settings.AgentManagementMutation
import com.intellij.air.settings.AgentManagementPresentation
import com.intellij.air.settings.AgentManagementUiContext
import com.intellij.air.settings.AgentManagementUiSession
import com.intellij.air.settings.acp.AcpAgentManagementLifecycleReporter
import com.intellij.air.settings.acp.AcpAgentManagementLifecycleSession
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.acpAgentIdFromLaunchTargetId
import com.intellij.air.shared.core.thread.acpAgentLaunchTargetId
import com.intellij.openapi.components.service
import com.intellij.openapi.util.Disposer

internal class AcpAgentManagementUiSession(
  uiContext: AgentManagementUiContext,
  client: AcpAgentManagementClient = BackendAcpAgentManagementClient,
) : AgentManagementUiSession, AcpAgentManagementLifecycleSession {
  /**
   * Acquired once in init and released once in the disposer callback, so every session keeps the
   * acquire/release calls paired.
   */
  private val scopeService =
    service<AcpAgentManagementUiScopeService>()
  private val controller: AcpAgentManagementController
  private val lifecycleRelay = AcpAgentManagementLifecycleRelay()
  /**
   * The listeners are kept as fields so the same instances can be removed on disposal; a new
   * lambda would not match the registered one.
   */
  private val stateListener: (AcpAgentCatalogState) -> Unit
  private val progressListener: (AcpAgentProgressUpdate) -> Unit
  private val mutationListener: (AgentManagementMutation) -> Unit

  init {
    controller = scopeService.acquire({ uiContext.projectProvider() }, client)
    // The relay sees the new state before the UI is asked to refresh, so a reporter is updated
    // first.
    stateListener = { state ->
      lifecycleRelay.stateChanged(state)
      uiContext.requestPresentationRefresh()
    }
    progressListener = { update ->
      uiContext.onTargetProgressed(acpAgentLaunchTargetId(update.agentId))
    }
    mutationListener = uiContext.onMutationSucceeded
    controller.addListener(stateListener)
    controller.addProgressListener(progressListener)
    controller.addMutationListener(mutationListener)
    // The listeners are detached before the scope service is released, so no callback reaches a
    // disposed UI.
    Disposer.register(uiContext.parentDisposable) {
      controller.removeListener(stateListener)
      controller.removeProgressListener(progressListener)
      controller.removeMutationListener(mutationListener)
      scopeService.release()
    }
  }

  override fun presentation(): AgentManagementPresentation = controller.presentation()

  override fun installLifecycleReporter(reporter: AcpAgentManagementLifecycleReporter) {
    // The current catalog state is passed in, so the reporter starts from a snapshot rather than
    // waiting for the next change.
    lifecycleRelay.install(reporter, controller.catalogState())
  }

  override fun update(targetId: AgentLaunchTargetId) {
    controller.update(targetId)
  }

  override fun install(targetId: AgentLaunchTargetId) {
    val agentId = acpAgentIdFromLaunchTargetId(targetId) ?: return
    // If the agent is missing from the catalog, entry is null and the call falls through to
    // installOrUpdate.
    val entry = controller.catalogState().agents.firstOrNull { it.id == agentId }
    // Agents that need download consent are accepted and installed in one step
    if (entry?.requiresDownloadConsent == true) {
      controller.acceptAndInstall(agentId)
      return
    }
    controller.installOrUpdate(agentId)
  }

  override fun uninstall(targetId: AgentLaunchTargetId) {
    acpAgentIdFromLaunchTargetId(targetId)?.let(controller::uninstall)
  }

  override fun acceptAndInstall(targetId: AgentLaunchTargetId) {
    acpAgentIdFromLaunchTargetId(targetId)?.let(controller::acceptAndInstall)
  }

  override fun acceptTerms(targetId: AgentLaunchTargetId) {
    acpAgentIdFromLaunchTargetId(targetId)?.let(controller::acceptTerms)
  }

  override fun cancel(targetId: AgentLaunchTargetId) {
    // Like update, cancel passes the launch target id unchanged instead of converting it to an
    // agent id.
    controller.cancel(targetId)
  }

  override fun setLaunchOverlayEnabled(targetId: AgentLaunchTargetId, enabled: Boolean) {
    acpAgentIdFromLaunchTargetId(targetId)?.let { agentId ->
      controller.setLaunchOverlayEnabled(agentId, enabled)
    }
  }
}
