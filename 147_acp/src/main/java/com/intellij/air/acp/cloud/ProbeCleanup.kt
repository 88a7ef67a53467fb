/*
 * Best-effort cleanup after a Cloud environment-config probe, reading from holders the probe
 * fills: it deletes any draft session, closes any ACP connection, then closes the connector.
 */
package com.intellij.air.acp.cloud

import com.intellij.diagnostic.rethrowControlFlowException
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref

internal class ProbeCleanup(
  private val createdSessionId: AtomicReference<String?>,
  private val service: AirCloudEnvironmentConfigDiscoveryService,
  private val credentials: AirCloudCredentials,
  private val connection: Ref.ObjectRef<AirCloudAcpConnection?>,
  private val connector: AirCloudConnector,
) {
  /** Drops the probe's draft and tears down the ACP transport; both steps are best-effort. */
  suspend fun run(): Result<Unit> {
    createdSessionId.get()?.let { sessionId ->
      try {
        service.deleteSession(credentials, sessionId)
      }
      catch (e: Throwable) {
        // Control-flow exceptions such as cancellation still propagate, while other failures are
        // only logged.
        rethrowControlFlowException(e)
        LOG.warn("Failed to delete the Cloud environment-config probe draft $sessionId", e)
      }
    }
    connection.element?.let { runCatching { it.close() } }
    // Only the connector's close outcome reaches the caller, because connection close errors are
    // dropped.
    return runCatching { connector.close() }
  }
}
