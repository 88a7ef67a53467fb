/*
 * Bundles one client's coroutine scope with a host-to-client request channel and a client-to-host
 * response channel, and tears all three down together on disconnect.
 */
package com.intellij.javascript.debugger.common.rpc.messaging

import com.intellij.codeWithMe.ClientId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class HostCommunicator(
  val clientId: ClientId,
  val scope: CoroutineScope,
  val hostToClient: Channel<ReverseRequestMessage<HostCommand.Request<*>>>,
  val clientToHost: Channel<ReverseRequestMessage<HostCommand.Response>>,
) {

  fun disconnect() {
    // The scope is cancelled before the channels close; after closing, further sends fail, while
    // buffered messages can still be received.
    scope.cancel("Client $clientId disconnected")
    hostToClient.close()
    clientToHost.close()
  }
}
