/*
 * Serves as the operations factory for session/new: on the first callback it wraps the given
 * operations in a new slot bound to the lease, records the slot and response in the shared capture
 * ref, and returns the slot.
 */
package com.intellij.air.acp.pool

import com.agentclientprotocol.client.ClientOperationsFactory
import com.agentclientprotocol.common.ClientSessionOperations
import com.agentclientprotocol.model.AcpCreatedSessionResponse
import com.agentclientprotocol.model.SessionId

import kotlin.jvm.internal.Ref

private class AcpNewSessionOperationsFactory(
  private val capture: Ref.ObjectRef<AcpNewSessionCapture>,
  private val lease: AcpClientLease,
  private val operations: ClientSessionOperations,
) : ClientOperationsFactory {
  override suspend fun createClientOperations(
    sessionId: SessionId,
    response: AcpCreatedSessionResponse,
  ): ClientSessionOperations {
    // A capture other than Empty means an earlier callback already ran, so this throws.
    check(capture.element is AcpNewSessionCapture.Empty) { "session/new created callback operations more than once" }
    val slot = AcpClientSessionOperationsSlot(sessionId)
    slot.bindInitial(lease, operations)
    capture.element = AcpNewSessionCapture.Captured(slot, response)
    return slot
  }
}
