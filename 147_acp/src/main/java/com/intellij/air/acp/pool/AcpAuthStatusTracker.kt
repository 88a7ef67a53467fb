package com.intellij.air.acp.pool

import com.agentclientprotocol.model.AcpMethod
import com.agentclientprotocol.model.CancelRequestNotification
import com.agentclientprotocol.protocol.RpcMethodsOperations
import com.agentclientprotocol.rpc.JsonRpcNotification
import com.intellij.air.acp.AcpAgentIdentityWriter
import com.intellij.air.acp.AcpAuthStatus
import com.intellij.air.acp.decodeAcpAuthStatusOrNull
import com.intellij.openapi.diagnostic.Logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.JsonObject

/**
 * Tracks the identity that an agent reports through the `_auth/status_update` notification.
 *
 * The tracker holds only the latest [AcpAuthStatus]. It reaches the rest of the plugin through
 * two seams: [state] for observers, and the writer installed via [attachIdentityWriter] for the
 * durable record.
 *
 * The notification and the `auth_required` refusal may arrive on different threads, so every
 * transition of both the held identity and the attached writer runs under [signalLock].
 */
internal class AcpAuthStatusTracker(private val logOwner: String) {

  private val _state = MutableStateFlow<AcpAuthStatus?>(null)

  /** The identity the agent currently reports; `null` until it reports one and after it is cleared. */
  val state: StateFlow<AcpAuthStatus?> = _state.asStateFlow()

  private val signalLock = Any()

  private var identityWriter: AcpAgentIdentityWriter? = null
  /**
   * This is separate from the state, which can be null either before any report or after an
   * unreadable one. The flag lets attachIdentityWriter replay a null report too.
   */
  private var reportReceived = false

  /**
   * Connects the durable identity stream of the agent this connection serves; the tracker only
   * relays the identity signals to it. May be called only once. If the connection reported its
   * identity before the writer was attached, the report is replayed to it.
   */
  fun attachIdentityWriter(writer: AcpAgentIdentityWriter) {
    synchronized(signalLock) {
      check(identityWriter == null) {
        "The ACP auth status tracker already has an identity writer"
      }
      identityWriter = writer
      if (reportReceived) {
        // The connection has reported its identity before its record's writer could exist;
        // replay the latest signal so the record never misses it.
        writer.recordIdentity(_state.value)
      }
    }
  }

  /** Relays an authentication-required signal to the attached writer, if any. */
  fun recordAuthenticationRequired() {
    synchronized(signalLock) {
      // This signal is dropped when no writer is attached yet; unlike identity reports, it is not
      // replayed later.
      identityWriter?.recordAuthenticationRequired()
    }
  }

  fun registerOn(protocol: RpcMethodsOperations) {
    protocol.setNotificationHandlerRaw(
      AcpMethod.AcpNotificationMethod("_auth/status_update", CancelRequestNotification.serializer()),
    ) { notification: JsonRpcNotification ->
      val status = (notification.params as? JsonObject)?.get("authStatus").decodeAcpAuthStatusOrNull()
      if (status != null) {
        LOG.info("$logOwner: auth identity pushed: kind=${status.kind}, label=${status.label}")
      }
      else {
        // An unreadable payload clears the held identity instead of keeping the previous one.
        LOG.warn("$logOwner: _auth/status_update carried no readable identity; clearing")
      }
      // Setting the flag, the state and the writer call under one lock means an attach that runs
      // concurrently either replays this report or receives it here, never both or neither.
      synchronized(signalLock) {
        reportReceived = true
        _state.value = status
        identityWriter?.recordIdentity(status)
      }
    }
  }

  /**
   * Clears the identity reported by this connection after the agent refused a request with
   * `auth_required`, and records the cleared identity through the attached writer.
   * Does nothing when no identity is held.
   */
  fun invalidate() {
    synchronized(signalLock) {
      // The early return keeps repeated auth_required refusals from sending the writer one null
      // after another.
      if (_state.value == null) return
      LOG.info("$logOwner: auth identity cleared: the agent refused the request with auth_required")
      _state.value = null
      identityWriter?.recordIdentity(null)
    }
  }

  private companion object {
    private val LOG: Logger = Logger.getInstance(AcpAuthStatusTracker::class.java)
  }
}
