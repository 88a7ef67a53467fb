/*
 * Adapts the launch-target presentation extension to the ACP presentation service. Ownership is
 * decided locally from the target id, while snapshot reads and requests are passed through to the
 * service.
 */
package com.intellij.air.acp.frontend.settings

import com.intellij.air.frontend.launch.AgentLaunchTargetPresentationProvider
import com.intellij.air.frontend.launch.AgentLaunchTargetPresentationSnapshot
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.acpAgentIdFromLaunchTargetId
import com.intellij.openapi.components.service
import kotlinx.coroutines.flow.StateFlow

/** Thin wrapper that resolves the concrete ACP service only when launch-target state is requested. */
internal class AcpAgentLaunchTargetPresentationProvider : AgentLaunchTargetPresentationProvider {
  /**
   * A getter rather than a stored field, so the service is looked up on every access and not when
   * the provider is constructed.
   */
  private val delegate: AcpAgentLaunchTargetPresentationService
    get() = service<AcpAgentLaunchTargetPresentationService>()

  /**
   * Returns true only when the target id yields an ACP agent id; any other id gives false.
   */
  override fun owns(targetId: AgentLaunchTargetId): Boolean = acpAgentIdFromLaunchTargetId(targetId) != null

  override val snapshot: StateFlow<AgentLaunchTargetPresentationSnapshot>
    get() = delegate.snapshot

  override fun request(targetIds: Set<AgentLaunchTargetId>) {
    delegate.request(targetIds)
  }
}
