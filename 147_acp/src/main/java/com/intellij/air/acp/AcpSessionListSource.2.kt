/*
 * Lists and deletes ACP sessions through the shared agent client pool. Listing runs on a
 * short-lived operation lease. Deletion first asks the pool for a client that already owns the
 * session and falls back to a lease only when none does. Leases are opened for the given cwd, and
 * callers get the action's result only after the lease has finished closing.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.acp.pool.AcpAgentClient
import com.intellij.air.acp.pool.AcpAgentClientPool
import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.eel.provider.getEelDescriptor

private val LOG = logger<AcpSessionListSource>()

/**
 * 60_000 milliseconds is one minute.
 */
private const val DEFAULT_ACP_SESSION_LIST_CACHE_TTL_MS: Long = 60_000
private const val ACP_MISSING_SESSION_DETAIL = "no rollout found"

// Runs the action on a pooled client lease and always closes the lease afterwards.
private suspend fun <T> withAcpOperationLease(
    sourceAgentId: String,
    acpAgentId: AcpAgentId,
    startConfig: AcpAgentStartConfig,
    cwd: java.nio.file.Path,
    action: suspend (AcpAgentClient) -> T,
): T {
  // The eel descriptor comes from cwd itself, so the lease targets whatever environment that path
  // belongs to; each lease gets its own telemetry listener.
  val lease = AcpAgentClientPool.getInstance().acquireOperation(
    sourceAgentId = sourceAgentId,
    acpAgentId = acpAgentId,
    startConfig = startConfig,
    cwd = cwd,
    eelDescriptor = cwd.getEelDescriptor(),
    listeners = listOf(AcpClientTelemetryListener()),
  )
  val result = try {
    action(lease.client)
  }
  catch (t: Throwable) {
    // Closing here as well as below keeps the lease from leaking when the action throws; the
    // original error is rethrown after the close completes.
    lease.closeAndAwait()
    throw t
  }
  lease.closeAndAwait()
  return result
}

private suspend fun loadAcpSessionsWithPool(
    sourceAgentId: String,
    acpAgentId: AcpAgentId,
    startConfig: AcpAgentStartConfig,
    cwd: java.nio.file.Path,
): List<AcpListedSession> {
  return withAcpOperationLease(
    sourceAgentId = sourceAgentId,
    acpAgentId = acpAgentId,
    startConfig = startConfig,
    cwd = cwd,
  ) { client ->
    client.listSessions(cwd)
  }
}

private suspend fun deleteAcpSessionWithPool(
    sourceAgentId: String,
    acpAgentId: AcpAgentId,
    startConfig: AcpAgentStartConfig,
    cwd: java.nio.file.Path,
    sessionId: String,
) {
  // A null result means no pooled client currently holds this session.
  val owningClient = AcpAgentClientPool.getInstance().findClientOwningSession(sessionId)
  if (owningClient == null) {
    LOG.debug("ACP session/delete uses an operation lease: sessionId=$sessionId, reason=noOwningClient")
    withAcpOperationLease(
      sourceAgentId = sourceAgentId,
      acpAgentId = acpAgentId,
      startConfig = startConfig,
      cwd = cwd,
    ) { client ->
      client.deleteSession(sessionId)
    }
    return
  }

  LOG.debug("ACP session/delete uses the owning client: sessionId=$sessionId, pid=${owningClient.pid}")
  // This client belongs to the pool rather than a lease, so it is not closed here.
  owningClient.deleteSession(sessionId)
}

/**
 * For example, "abc" becomes "acp:abc".
 */
internal fun toAcpInventoryThreadId(agentSessionId: String): String {
  return "acp:$agentSessionId"
}
