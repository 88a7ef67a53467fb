package com.intellij.air.acp

/**
 * Producer-side handle into the ACP agent-identity cache.
 */
internal interface AcpAgentIdentityWriter {
  /**
   * Records the latest observed auth status for this writer's identity.
   */
  fun recordIdentity(status: AcpAuthStatus?)

  /** Records whether the subscription of the identity is blocked. */
  fun recordSubscriptionBlocked(blocked: Boolean)

  /** Records that the identity requires authentication. */
  fun recordAuthenticationRequired()

  /**
   * Deregisters this writer from its identity.
   */
  fun unregister()
}
