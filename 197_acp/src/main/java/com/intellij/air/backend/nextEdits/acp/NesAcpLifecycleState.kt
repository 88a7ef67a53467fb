/*
 * Models the NES ACP agent's lifecycle as one sealed set of immutable states, and every state
 * carries a generation number. Connecting and Ready share the Live view of a connection and
 * project directory. AuthRequired can keep those details, while ProvisioningRequired holds pending
 * provisioning work.
 */
package com.intellij.air.backend.nextEdits.acp

import com.agentclientprotocol.client.ClientNesSession
import com.agentclientprotocol.model.NesCapabilities
import com.intellij.air.acp.api.AcpPendingProvisioning
import java.nio.file.Path

internal sealed interface NesAcpLifecycleState {
  val generation: Long
  val providerId: String?

  data class Idle(
    override val generation: Long,
  ) : NesAcpLifecycleState {
    // Idle is the only state whose providerId is null, and every other state requires a non-null
    // provider.
    override val providerId: String? get() = null
  }

  data class Unavailable(
    override val generation: Long,
    override val providerId: String,
  ) : NesAcpLifecycleState

  data class Failed(
    override val generation: Long,
    override val providerId: String,
    val message: String,
  ) : NesAcpLifecycleState

  data class Launching(
    override val generation: Long,
    override val providerId: String,
  ) : NesAcpLifecycleState

  /**
   * Narrows providerId to non-null, so matching on Live gives a connection and project directory
   * whether the state is Connecting or Ready.
   */
  sealed interface Live : NesAcpLifecycleState {
    override val providerId: String
    val connection: NesAcpConnection
    val projectDir: Path
  }

  data class Connecting(
    override val generation: Long,
    override val providerId: String,
    override val connection: NesAcpConnection,
    override val projectDir: Path,
    val step: Step,
    val capabilities: NesCapabilities?,
  ) : Live {
    /**
     * Each step carries the observability operation that reports it, such as START_SESSION to
     * SESSION_START.
     */
    enum class Step(val operation: NesAcpObservabilityEvent.Operation) {
      INITIALIZE(NesAcpObservabilityEvent.Operation.CLIENT_INITIALIZE),
      START_SESSION(NesAcpObservabilityEvent.Operation.SESSION_START),
    }
  }

  data class Ready(
    override val generation: Long,
    override val providerId: String,
    override val connection: NesAcpConnection,
    override val projectDir: Path,
    val capabilities: NesCapabilities,
    val session: ClientNesSession,
  ) : Live

  data class AuthRequired(
    override val generation: Long,
    override val providerId: String,
    val live: LiveAgent?,
  ) : NesAcpLifecycleState {
    /**
     * Holds a Live state's connection details without a session, and the live field holding it may
     * itself be null.
     */
    data class LiveAgent(
      val connection: NesAcpConnection,
      val projectDir: Path,
      val capabilities: NesCapabilities?,
    )
  }

  data class ProvisioningRequired(
    override val generation: Long,
    override val providerId: String,
    val pending: AcpPendingProvisioning,
  ) : NesAcpLifecycleState
}
