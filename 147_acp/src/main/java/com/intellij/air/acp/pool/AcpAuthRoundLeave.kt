/*
 * When invoked, hands the stored auth round and initiator thread id to the owning client's
 * leaveAuthRound, and returns once that call finishes.
 */
package com.intellij.air.acp.pool

import kotlinx.coroutines.CoroutineScope

private class AcpAuthRoundLeave(
  private val owner: AcpAgentClient,
  private val round: AcpAgentClient.ActiveAuthRound,
  private val initiatorThreadId: String,
) {
  suspend operator fun invoke(scope: CoroutineScope) {
    owner.leaveAuthRound(round, initiatorThreadId)
  }
}
