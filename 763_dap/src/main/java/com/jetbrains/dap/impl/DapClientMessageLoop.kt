/*
 * Runs one DAP client session over a pair of JSON message channels. Outgoing traffic flows through
 * an endpoint wrapped by a gated server endpoint, which backs the server proxy, the handler
 * context and the session. Inside a supervisor scope, a launched reader sends incoming messages to
 * handlers built from the client while the session body runs.
 */
package com.jetbrains.dap.impl

import com.jetbrains.dap.protocol.DapClient
import com.jetbrains.dap.protocol.DapServer
import com.jetbrains.lsp.implementation.withSupervisor
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement

internal suspend fun runDapClientMessageLoop(
  incoming: ReceiveChannel<JsonElement>,
  outgoing: SendChannel<JsonElement>,
  clientFactory: (serverScope: CoroutineScope, serverProxy: DapServer) -> DapClient,
  extraHandlers: (DapClientHandlersBuilder.() -> Unit)?,
  body: suspend DapClientSession.() -> Unit,
) {
  val endpoint: DapEndpointOverConnection = DapEndpointOverConnection(outgoing)
  val gatedEndpoint: DapServerEndpointOverConnection = DapServerEndpointOverConnection(endpoint)
  val serverProxy = DapServerProxy(gatedEndpoint)
  withSupervisor { coroutineScope ->
    val ctx = DapHandlerContext(coroutineScope, gatedEndpoint)
    val client = clientFactory(coroutineScope, serverProxy)
    val handlers = createDapClientHandlers(client, ctx, extraHandlers)

    // The reader runs in the supervisor scope and is stopped once the session body is done or has failed.
    val incomingMessagesReader = launch(CoroutineName("DAP message loop")) {
      // The reader gets the ungated endpoint, while the proxy, context and session all use the
      // gated one.
      DapMessageLoop(coroutineScope, endpoint).run(incoming, handlers)
    }
    try {
      DapClientSession(serverProxy, gatedEndpoint).body()
    }
    finally {
      incomingMessagesReader.cancelAndJoin()
    }
  }
}
