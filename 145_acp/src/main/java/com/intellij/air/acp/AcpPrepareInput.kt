package com.intellij.air.acp

import com.intellij.air.shared.core.identity.AgentSessionId

import kotlin.jvm.JvmField

/**
 * Input for preparing an ACP session. Adoption carries the identity of an external session.
 */
internal sealed interface AcpPrepareInput {
  class NewSession(@JvmField val facts: AcpLaunchFacts) : AcpPrepareInput

  class PendingProvisioning(@JvmField val facts: AcpLaunchFacts) : AcpPrepareInput

  /**
   * Only adoption carries an external identity; agentSessionId reads it from that identity on
   * every access.
   */
  class AdoptExternalSession(
    @JvmField val facts: AcpLaunchFacts,
    @JvmField val adoption: AcpExternalSessionAdoption,
  ) : AcpPrepareInput {
    val agentSessionId: AgentSessionId
      get() = adoption.identity.sessionId
  }
}
