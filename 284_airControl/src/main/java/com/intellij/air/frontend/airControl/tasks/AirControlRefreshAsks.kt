/*
 * Funnels refresh requests into one coroutine in the given scope, which calls refresh for each
 * server in turn, so refreshes never overlap.
 */
package com.intellij.air.frontend.airControl.tasks

import java.net.URI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class AirControlRefreshAsks(scope: CoroutineScope, refresh: suspend (URI) -> Unit) {
  private val asks = Channel<URI>(Channel.CONFLATED)

  init {
    scope.launch { for (server in asks) refresh(server) }
  }

  fun ask(server: URI) {
    // The channel is conflated, so this never suspends; it replaces any URI still waiting to be
    // taken, and only the latest is refreshed.
    asks.trySend(server)
  }
}
