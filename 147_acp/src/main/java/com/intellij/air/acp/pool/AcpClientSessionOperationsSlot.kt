/*
 * Routes one ACP session's callbacks (permissions, notifications, elicitations) to the operations
 * of whichever lease currently owns the session, and cancels or drops them when no live binding
 * exists. Ownership starts with bindInitial or beginTransfer. beginTransfer installs the
 * replacement binding at once and records a token; commit then clears the token, while rollback
 * restores the previous binding. detachOwnedBy and detachAll clear both the binding and any
 * pending transfer, so a later rollback returns false. Callbacks read the volatile binding without
 * locking, so they see the binding that was last published.
 */
package com.intellij.air.acp.pool

import com.agentclientprotocol.common.ClientSessionOperations
import com.agentclientprotocol.model.CompleteElicitationNotification
import com.agentclientprotocol.model.CreateElicitationRequest
import com.agentclientprotocol.model.CreateElicitationResponse
import com.agentclientprotocol.model.ElicitationAction
import com.agentclientprotocol.model.PermissionOption
import com.agentclientprotocol.model.RequestPermissionOutcome
import com.agentclientprotocol.model.RequestPermissionResponse
import com.agentclientprotocol.model.SessionId
import com.agentclientprotocol.model.SessionUpdate
import com.intellij.openapi.diagnostic.Logger
import kotlinx.serialization.json.JsonElement

internal class AcpClientSessionOperationsSlot(
  val sessionId: SessionId,
) : ClientSessionOperations {
  internal class Binding(
    val lease: AcpClientLease,
    val operations: ClientSessionOperations,
  )

  /**
   * Object identity ties a Transfer to one beginTransfer call, so a stale Transfer stops matching
   * once its token is cleared or replaced.
   */
  internal class Transfer(
    private val token: Any,
    private val previous: Binding?,
    private val replacement: Binding,
  ) {
    fun matches(candidate: Any?): Boolean = token === candidate

    fun previousBinding(): Binding? = previous

    fun replacementBinding(): Binding = replacement
  }

  @Volatile
  private var binding: Binding? = null

  /**
   * Non-null only between beginTransfer and its commit, rollback or a detach.
   */
  private var transferToken: Any? = null

  val ownerLease: AcpClientLease?
    get() = binding?.lease

  fun bindInitial(
    lease: AcpClientLease,
    operations: ClientSessionOperations,
  ) {
    // Only an empty slot with no transfer in flight accepts an initial binding.
    check(binding == null && transferToken == null) {
      "ACP session $sessionId callback slot is already bound"
    }
    binding = Binding(lease, operations)
  }

  fun beginTransfer(
    lease: AcpClientLease,
    operations: ClientSessionOperations,
  ): Transfer {
    check(transferToken == null) { "ACP session $sessionId already has a continuation in flight" }
    val previous = binding
    // Example: if lease A owns the slot, beginTransfer(B, ops) throws, while beginTransfer(A,
    // newOps) swaps A's operations.
    check(previous == null || previous.lease === lease) {
      "ACP session $sessionId callback slot is owned by active threadId=${previous?.lease?.threadId}; " +
      "requester=${lease.threadId}"
    }

    val token = Any()
    val replacement = Binding(lease, operations)
    // The binding switches before commit, so callbacks that arrive mid-transfer already reach the
    // replacement operations.
    binding = replacement
    transferToken = token
    return Transfer(token, previous, replacement)
  }

  fun commit(transfer: Transfer) {
    // Throws if a detach cleared the token or another transfer took over in the meantime.
    check(transfer.matches(transferToken) && binding === transfer.replacementBinding()) {
      "ACP session $sessionId callback transfer lost ownership before commit"
    }
    transferToken = null
  }

  fun rollback(transfer: Transfer): Boolean {
    // Returns false instead of throwing once a detach has cleared the token, which leaves the
    // detached state in place.
    if (!transfer.matches(transferToken)) return false
    check(binding === transfer.replacementBinding()) {
      "ACP session $sessionId callback transfer changed without invalidation"
    }
    binding = transfer.previousBinding()
    transferToken = null
    return true
  }

  fun detachOwnedBy(lease: AcpClientLease): Boolean {
    // Identity check: a lease that is not the current owner cannot clear another lease's binding.
    if (binding?.lease !== lease) return false
    binding = null
    transferToken = null
    return true
  }

  fun detachAll() {
    binding = null
    transferToken = null
  }

  override suspend fun requestPermissions(
    toolCall: SessionUpdate.ToolCallUpdate,
    permissions: List<PermissionOption>,
    _meta: JsonElement?,
  ): RequestPermissionResponse {
    // With no live binding, the permission request is answered as Cancelled rather than failing.
    val operations = boundOperations("permission request")
                     ?: return RequestPermissionResponse(RequestPermissionOutcome.Cancelled)
    return operations.requestPermissions(toolCall, permissions, _meta)
  }

  override suspend fun notify(notification: SessionUpdate, _meta: JsonElement?) {
    boundOperations(notification.javaClass.simpleName + " notification")?.notify(notification, _meta)
  }

  override suspend fun createElicitation(request: CreateElicitationRequest): CreateElicitationResponse {
    val operations = boundOperations("elicitation request")
                     ?: return CreateElicitationResponse(ElicitationAction.Cancel)
    return operations.createElicitation(request)
  }

  override suspend fun completeElicitation(notification: CompleteElicitationNotification) {
    boundOperations("elicitation completion")?.completeElicitation(notification)
  }

  private fun boundOperations(callback: String): ClientSessionOperations? {
    val currentBinding = binding
    // A binding whose lease reports closed counts as detached even before any detach call.
    val operations = currentBinding?.takeIf { !it.lease.isClosed }?.operations
    if (operations == null) {
      LOG.warn("dropping $callback for detached ACP session $sessionId")
    }
    return operations
  }

  companion object {
    private val LOG = Logger.getInstance(AcpClientSessionOperationsSlot::class.java)
  }
}
