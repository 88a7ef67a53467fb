/*
 * Turns snapshot requests for one workspace into unit signals on a conflated channel, which a
 * consumer drains through requests.
 */
package com.intellij.air.backend.sessionList

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class AgentSessionRowRequestObservation(
  override val workspace: SessionWorkspaceId,
) : AgentSessionRowObservation {
  // Conflated: several requests made before the consumer reads collapse into one.
  private val pending = Channel<Unit>(Channel.CONFLATED)

  val requests: ReceiveChannel<Unit>
    get() = pending

  override fun requestSnapshot(bypassCache: Boolean) {
    // trySend does not suspend, and on a conflated channel it overwrites any unread signal.
    pending.trySend(Unit)
  }
}
