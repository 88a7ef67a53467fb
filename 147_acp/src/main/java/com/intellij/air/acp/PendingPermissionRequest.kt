/*
 * Tracks one pending permission request: two deferreds signal the request and carry its answer,
 * while a synchronized state lets only one caller resolve it.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.PermissionOption
import com.agentclientprotocol.model.RequestPermissionResponse
import kotlinx.coroutines.CompletableDeferred

data class PendingPermissionRequest(
  override val approvalId: String,
  override val toolCallId: String,
  override val subagentSessionId: String?,
  override val title: String?,
  override val description: String?,
  override val permissions: List<PermissionOption>,
  override val toolInput: String? = null,
  override val intention: String? = null,
  val requested: CompletableDeferred<Unit> = CompletableDeferred(),
  val response: CompletableDeferred<RequestPermissionResponse> = CompletableDeferred(),
) : AcpPermissionInteractionData {
  private var state = PendingInteractionState.Open

  /**
   * Only the first call while Open returns true, so concurrent resolvers cannot both proceed.
   */
  fun tryBeginResolution(): Boolean = synchronized(this) {
    if (state != PendingInteractionState.Open) return false
    state = PendingInteractionState.Resolving
    return true
  }

  /**
   * Does nothing unless tryBeginResolution succeeded first.
   */
  fun resolve(): Unit = synchronized(this) {
    if (state == PendingInteractionState.Resolving) {
      state = PendingInteractionState.Resolved
    }
  }

  /**
   * Resolved or already Failed requests keep their state.
   */
  fun fail(): Unit = synchronized(this) {
    if (state == PendingInteractionState.Open || state == PendingInteractionState.Resolving) {
      state = PendingInteractionState.Failed
    }
  }

  /**
   * A null id or no match gives null, and with duplicate ids the first listed option wins.
   */
  fun optionFor(optionId: String?): PermissionOption? =
    optionId?.let { id -> permissions.firstOrNull { it.optionId.value == id } }
}
