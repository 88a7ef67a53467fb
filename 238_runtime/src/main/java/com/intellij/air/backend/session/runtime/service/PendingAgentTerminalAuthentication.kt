/*
 * Tracks one terminal authentication request, which at most one claimant holds at a time. A
 * claimant claims it, then renews the claim through heartbeats, which also deliver the current
 * control command and error. If a claim goes stale it can be expired, which lets another claimant
 * take over. Every method locks the instance, and only the current claimant's result can complete
 * the deferred.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.prompt.AgentTerminalAuthenticationControlCommand
import com.intellij.air.shared.prompt.AgentTerminalAuthenticationHeartbeat
import com.intellij.air.shared.prompt.AgentTerminalAuthenticationRequest
import com.intellij.air.shared.prompt.AgentTerminalAuthenticationResult
import kotlinx.coroutines.CompletableDeferred
import kotlin.jvm.JvmField

internal class PendingAgentTerminalAuthentication(
  @JvmField val request: AgentTerminalAuthenticationRequest,
  @JvmField val completion: CompletableDeferred<AgentTerminalAuthenticationResult> = CompletableDeferred(),
) {
  private var claimantId: String? = null
  private var lastHeartbeatAt = 0L
  /**
   * Starts as CONTINUE; heartbeat hands this and commandError to the claimant so it learns when
   * and how to close.
   */
  private var command = AgentTerminalAuthenticationControlCommand.CONTINUE
  private var commandError: String? = null

  // Only the first non-blank claimant is accepted; further claims are rejected until the current claim expires.
  fun tryClaim(claimId: String, now: Long): AgentTerminalAuthenticationRequest? = synchronized(this) {
    if (claimId.isBlank() || claimantId != null) return@synchronized null
    claimantId = claimId
    lastHeartbeatAt = now
    request
  }

  fun heartbeat(claimId: String, now: Long): AgentTerminalAuthenticationHeartbeat = synchronized(this) {
    // A mismatched or absent claim reports inactive without renewing the lease, so a claimant
    // whose claim expired learns it lost it.
    if (claimantId != claimId) return@synchronized AgentTerminalAuthenticationHeartbeat(active = false)
    lastHeartbeatAt = now
    AgentTerminalAuthenticationHeartbeat(active = true, command = command, error = commandError)
  }

  fun hasClaim(): Boolean = synchronized(this) {
    claimantId != null
  }

  /**
   * Expire a claimant that stopped renewing its claim within the lease.
   */
  fun expireClaimIfStale(now: Long): Boolean = synchronized(this) {
    // now and lastHeartbeatAt must use the same clock units as the lease constant. With
    // lastHeartbeatAt at 100, the claim is kept at now = 100 + lease - 1 and dropped at now = 100
    // + lease.
    if (claimantId == null || now - lastHeartbeatAt < AUTH_CLAIM_LEASE_NS) return@synchronized false
    claimantId = null
    lastHeartbeatAt = 0L
    true
  }

  fun controlCommand(): AgentTerminalAuthenticationControlCommand = synchronized(this) {
    command
  }

  fun requestCompletion() = synchronized(this) {
    // Overwrites any earlier command, including a cancellation, and clears the error.
    command = AgentTerminalAuthenticationControlCommand.CLOSE_COMPLETED
    commandError = null
  }

  fun requestFailure(message: String) = synchronized(this) {
    command = AgentTerminalAuthenticationControlCommand.CLOSE_FAILED
    commandError = message
  }

  /**
   * Request cancelation only while no terminal result has been accepted.
   */
  fun requestCancellation(): Boolean = synchronized(this) {
    // A second call returns false, so only the first cancellation reports true.
    if (completion.isCompleted || command == AgentTerminalAuthenticationControlCommand.CLOSE_CANCELLED) return@synchronized false
    command = AgentTerminalAuthenticationControlCommand.CLOSE_CANCELLED
    commandError = null
    true
  }

  fun complete(result: AgentTerminalAuthenticationResult): Boolean = synchronized(this) {
    // After expiry claimantId is null, so a result from the former claimant is rejected. A second
    // result from the same claimant returns false because the deferred has already completed.
    if (claimantId != result.claimId) return@synchronized false
    completion.complete(result)
  }
}
