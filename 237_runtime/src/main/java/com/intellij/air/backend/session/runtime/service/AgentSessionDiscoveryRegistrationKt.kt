package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.SessionMcpHostedDeliveryService
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.identity.AgentSessionIdentity
import com.intellij.air.shared.core.identity.AgentSessionNamespaceId
import com.intellij.air.shared.session.AgentSessionForkSource
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Bounds how long a reader waits before reading the registry without the hosted writers.
 */
private val HOSTED_RECONCILIATION_TIMEOUT = 30.toDuration(DurationUnit.SECONDS)

internal val LOG: Logger = logger<AgentSessionDiscoveryRegistration>()

/**
 * The agent session id named by this fork source, or null if its session id is not one.
 */
fun AgentSessionForkSource.agentSessionId(): AgentSessionId? = AgentSessionId.ofTextOrNull(sessionId)

/**
 * Waits up to [HOSTED_RECONCILIATION_TIMEOUT] for the hosted writers to reconcile their starts in
 * [namespaces] and returns the identities left unresolved. Without [hostedDeliveries] the result is
 * empty; on timeout it is null and the timeout is logged.
 */
suspend fun awaitHostedWriterReconciliation(
  hostedDeliveries: SessionMcpHostedDeliveryService?,
  reader: String,
  namespaces: Set<AgentSessionNamespaceId>,
): Set<AgentSessionIdentity>? {
  // With no hosted delivery service there is nothing to wait for, so nothing is unresolved.
  if (hostedDeliveries == null) return emptySet()
  // On timeout the wait is cancelled and the result is null.
  val unresolved = withTimeoutOrNull(HOSTED_RECONCILIATION_TIMEOUT) {
    hostedDeliveries.awaitStartReconciliation(namespaces)
  }
  if (unresolved == null) {
    LOG.warn("The reconciliation of the hosted writers did not end in $HOSTED_RECONCILIATION_TIMEOUT, so $reader reads the registry without it")
  }
  // Null (timed out) stays apart from an empty set (all reconciled), so callers can tell the two
  // apart.
  return unresolved
}
