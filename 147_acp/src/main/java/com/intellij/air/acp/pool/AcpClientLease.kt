/*
 * Wraps one reference to a shared agent client for a thread: session opens pass the lease itself
 * to the client, while fork and proxy calls go straight through. Release runs once, as a lazy
 * deferred in the client's lease-release scope; close starts it without waiting, closeAndAwait
 * starts it if needed and suspends until it ends, and each later call joins the same run.
 */
package com.intellij.air.acp.pool

import com.agentclientprotocol.common.ClientSessionOperations
import com.agentclientprotocol.common.SessionCreationParameters
import com.intellij.air.acp.AcpSessionForkPoint
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.shared.core.statistics.AgentLifecycleDiagnosticCounter
import com.intellij.air.shared.core.statistics.AgentLifecycleDiagnosticPlane
import com.intellij.air.shared.core.statistics.AgentLifecycleDiagnosticStore
import com.intellij.air.shared.llm.AirLlmProxyAccessState
import com.intellij.openapi.diagnostic.Logger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow

/**
 * Disposable ownership of one reference to a shared [AcpAgentClient].
 */
class AcpClientLease internal constructor(
  client: AcpAgentClient,
  threadId: SessionId,
) : AutoCloseable {
  val client: AcpAgentClient = client
  val threadId: SessionId = threadId

  /** A single lease may be explicitly closed by several disposers; only one release is started. */
  private val release = client.leaseReleaseScope.async(start = CoroutineStart.LAZY) { doRelease() }

  /**
   * A lazy deferred that was never started is neither active nor completed, so this turns true
   * from the first close or closeAndAwait onward.
   */
  val isClosed: Boolean
    get() = release.isActive || release.isCompleted

  suspend fun newSession(
    params: SessionCreationParameters,
    operations: ClientSessionOperations,
  ): AcpClientSessionOpenResult = client.newSession(this, params, operations)

  suspend fun loadSession(
    sessionId: String,
    params: SessionCreationParameters,
    operations: ClientSessionOperations,
  ): AcpClientSessionOpenResult = client.loadSession(this, sessionId, params, operations)

  suspend fun resumeSession(
    sessionId: String,
    params: SessionCreationParameters,
    operations: ClientSessionOperations,
  ): AcpClientSessionOpenResult = client.resumeSession(this, sessionId, params, operations)

  suspend fun forkSession(
    sessionId: String,
    cwd: String,
    additionalDirectories: List<String>,
    forkPoint: AcpSessionForkPoint? = null,
  ): String = client.forkSession(sessionId, cwd, additionalDirectories, forkPoint)

  suspend fun retryLlmProxyAccess() {
    client.retryLlmProxyAccess()
  }

  fun llmProxyAccessStates(): Flow<AirLlmProxyAccessState> = client.llmProxyAccessStates()

  /**
   * Starting a deferred that is already started does nothing, so later closes add no second
   * release.
   */
  override fun close() {
    release.start()
  }

  /**
   * Also starts the release if close was never called; throws CancellationException if the release
   * was cancelled.
   */
  suspend fun closeAndAwait() {
    release.await()
  }

  private suspend fun doRelease() {
    // Cancellation is rethrown so the release scope can cancel; any other error is logged and
    // counted as nothing removed, so it is recorded as already_released.
    val removed = try {
      client.releaseLease(this)
    }
    catch (cancellation: CancellationException) {
      throw cancellation
    }
    catch (throwable: Throwable) {
      LOG.warn("lease release for threadId=$threadId threw", throwable)
      false
    }
    if (!removed && LOG.isDebugEnabled) LOG.debug("lease for threadId=$threadId: nothing to remove (already gone)")

    // Recorded once per release run, whichever path set removed.
    AgentLifecycleDiagnosticStore.record(
      plane = AgentLifecycleDiagnosticPlane.BACKEND,
      operationToken = AgentLifecycleDiagnosticStore.nextOperationToken(AgentLifecycleDiagnosticPlane.BACKEND),
      name = "acp.lease.release",
      outcome = if (removed) "released" else "already_released",
      counter = AgentLifecycleDiagnosticCounter.LEASE_RELEASE,
    )
  }

  override fun toString(): String = "AcpClientLease(threadId=$threadId, closed=$isClosed)"

  companion object {
    private val LOG: Logger = Logger.getInstance(AcpClientLease::class.java)
  }
}
