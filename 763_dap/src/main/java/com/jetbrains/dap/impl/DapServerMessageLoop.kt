package com.jetbrains.dap.impl

import com.intellij.platform.util.coroutines.childScope
import com.jetbrains.dap.protocol.DapClient
import com.jetbrains.dap.protocol.DapServer
import fleet.util.logging.KLoggers
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement

private val LOG by lazy { KLoggers.logger(DapMessageLoop::class) }

/**
 * Runs a DAP session over [incoming] and [outgoing]: the first incoming message is handled on its own, then the client endpoint is marked
 * as initialized and the remaining requests are dispatched by a [DapMessageLoop].
 *
 * #### Termination
 *
 * When the incoming-loop ends, for whatever reason, [scope] is cancelled.
 *
 * @param scope - scope to start a DAP session in, used to start a few encompassing loops
 * @param incoming - DAP requests from the client
 * @param outgoing - DAP responses and events to the client
 * @param createServer - builds the per-session [DapServer] that will handle the messages received from the client, from the [client] proxy for this session
 * @param body - suspending lambda to execute
 */
suspend fun runDapServerMessageLoop(
  scope: CoroutineScope,
  incoming: ReceiveChannel<JsonElement>,
  outgoing: SendChannel<JsonElement>,
  createServer: (DapClient) -> DapServer,
  body: suspend () -> Unit
) {
  // Handlers run in a child of scope, so cancelling scope when the incoming loop ends also stops
  // any handler still running.
  val handlerScope = scope.childScope("DAP message handler")
  val endpoint = DapEndpointOverConnection(outgoing)

  val clientEndpoint = DapClientEndpointOverConnection(handlerScope, endpoint)
  val client = DapClientProxy(clientEndpoint)
  val handlers = createDapServerHandlers(createServer(client))
  val messageLoop = DapMessageLoop(handlerScope, endpoint)
  val incomingLoop = handlerScope.launch(CoroutineName("DAP message loop")) {
    try {
      // receive() throws ClosedReceiveChannelException when the connection closes before the first request arrives;
      // in that case `clientEndpoint.serverInitialized()` is never called.
      messageLoop.handleRequest(incoming.receive(), handlers)
      // Reached only after the first request was handled without throwing; any failure there skips
      // it and ends the session.
      clientEndpoint.serverInitialized()
      messageLoop.run(incoming, handlers)
      if (LOG.isInfoEnabled()) {
        LOG.info("DAP incoming channel closed; ending the session")
      }
    }
    catch (e: CancellationException) {
      // Rethrown so cancellation is not logged as a failure and the loop completes as cancelled.
      throw e
    }
    catch (e: ClosedReceiveChannelException) {
      if (LOG.isInfoEnabled()) {
        LOG.info("DAP connection closed before initialize; ending the session")
      }
    }
    catch (e: Exception) {
      if (LOG.isWarnEnabled()) {
        LOG.warn(e, "DAP message loop failed on an incoming message; ending the session")
      }
    }
  }
  // no matter the result: cancel the scope
  incomingLoop.invokeOnCompletion {
    // Runs on normal end, logged failure and cancellation alike, so the session's scope never
    // outlives the incoming loop.
    scope.cancel()
  }
  // Runs concurrently with the incoming loop, which is launched rather than awaited.
  body()
}
