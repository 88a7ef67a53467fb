package com.intellij.air.backend.session.runtime.state

import com.intellij.air.shared.session.AgentThreadViewSelection
import com.intellij.air.shared.session.AgentThreadViewSurfacePhase
import com.intellij.air.shared.session.AgentThreadViewSurfacePresentationIntent
import com.intellij.air.shared.session.AgentThreadViewSurfaceRef
import com.intellij.air.shared.threads.model.normalizeConcreteAgentThreadId
import java.util.UUID

/**
 * Surface identity, open state, and presentation state.
 */
private data class SurfaceRecord(
  @JvmField val projectLocationHash: String,
  @JvmField val request: AgentThreadViewOpenRequest? = null,
  @JvmField val frontendSurface: AgentThreadViewSurfaceRef? = null,
  @JvmField val materialized: Boolean = false,
  @JvmField val selected: Boolean = false,
  @JvmField val presentationIntent: AgentThreadViewSurfacePresentationIntent = AgentThreadViewSurfacePresentationIntent.ATTACHED,
  @JvmField val background: Boolean = false,
  /**
   * Random per registration.
   */
  @JvmField val incarnation: String = UUID.randomUUID().toString(),
  @JvmField val phase: AgentThreadViewSurfacePhase? = null,
  @JvmField val promptDelivery: BackendPromptDeliveryTicket? = null,
  @JvmField val terminalGeneration: Long = 0,
  @JvmField val runtimeClaim: BackendRetainedRuntimeClaim? = null,
  @JvmField val hostedInSessionToolWindow: Boolean? = null,
) {
  /** True when the surface holds a runtime claim or an active phase with a runtime generation. */
  fun awaitsFrontendRuntimeTermination(): Boolean =
    runtimeClaim != null || phase.let { it is AgentThreadViewSurfacePhase.Active && it.runtimeGeneration != null }

  /**
   * The selection the attached [request] establishes. Null unless the intent is attached and the
   * [request] carries a concrete thread id.
   */
  fun presentationSelectionOrNull(): AgentThreadViewSelection? {
    // Only attached surfaces establish a selection; any other intent yields null even with a
    // concrete request.
    if (presentationIntent != AgentThreadViewSurfacePresentationIntent.ATTACHED) return null
    // No request, or a request without a descriptor, gives no selection.
    val descriptor = request?.descriptor ?: return null
    // The normalized id only gates the result; the selection keeps the descriptor's threadId as
    // given.
    normalizeConcreteAgentThreadId(descriptor.threadId) ?: return null
    // The record's own frontendSurface is not copied in; the selection always gets null here.
    return AgentThreadViewSelection(
      sessionWorkspaceId = descriptor.sessionWorkspaceId,
      threadIdentity = descriptor.threadIdentity,
      threadId = descriptor.threadId,
      launchTargetId = descriptor.launchTargetId,
      agentId = descriptor.subAgentId,
      directory = descriptor.projectDirectory,
      frontendSurface = null,
    )
  }
}
