package com.intellij.figma.frontend.websocket

import com.intellij.figma.frontend.FigmaRegistry
import com.intellij.figma.frontend.model.FigmaServerState
import com.intellij.figma.frontend.protocol.FigmaDocumentChangedParams
import com.intellij.figma.frontend.protocol.FigmaErrorCode
import com.intellij.figma.frontend.protocol.FigmaErrorParams
import com.intellij.figma.frontend.protocol.FigmaPageChildrenChangedParams
import com.intellij.figma.frontend.protocol.FigmaPageNavigatedParams
import com.intellij.figma.frontend.protocol.FigmaSelectionChangedParams
import com.intellij.figma.frontend.protocol.JsonRpcError
import com.intellij.figma.frontend.protocol.JsonRpcMessage
import com.intellij.figma.frontend.protocol.JsonRpcRequest
import com.intellij.figma.frontend.protocol.JsonRpcResponse
import com.intellij.figma.frontend.statistics.FigmaConnectUsagesCollector
import com.intellij.openapi.diagnostic.Logger
import io.ktor.http.HttpHeaders
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.cio.CIOApplicationEngine
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.embeddedServer
import io.ktor.server.routing.routing
import io.ktor.server.websocket.DefaultWebSocketServerSession
import io.ktor.server.websocket.WebSockets
import io.ktor.server.websocket.webSocket
import io.ktor.websocket.CloseReason
import io.ktor.websocket.Frame
import io.ktor.websocket.WebSocketSession
import io.ktor.websocket.close
import io.ktor.websocket.readText
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.concurrent.CancellationException
import java.util.logging.Level
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.SerializationException

/**
 * Local WebSocket server for the Figma plugin connection.
 *
 * Listens on a port within [portRange] starting from [preferredPort]. Only one Figma client plugin
 * instance is supported at a time — new connections replace the previous one.
 *
 * Cross-origin handshakes are rejected: only Figma's own origins and the `null` origin are accepted.
 */
class FigmaWebSocketServer(
  private val preferredPort: Int,
  private val portRange: IntRange,
  private val onStateChanged: (FigmaServerState) -> Unit,
) {

  private val codec = FigmaProtocolCodec()
  private val handshakeHandler = FigmaHandshakeHandler(onStateChanged, portRange)
  private val eventHandler = FigmaSessionEventHandler()

  // Mutex guards `activeContext`: only one Figma client is supported at a time, and a new
  // connection replaces the previous one.
  private val sessionMutex = Mutex()
  private var activeContext: FigmaConnectionContext? = null
  /**
   * This holds preferredPort until a bind is confirmed; it is then overwritten with the actual
   * connector port.
   */
  private var boundPort: Int = preferredPort

  @Suppress("TooGenericExceptionCaught")
  suspend fun run() {
    onStateChanged(FigmaServerState.Starting)

    // Returning here skips the finally block below, so the state stays Failed and never goes back
    // to Idle.
    val server = bindFirstAvailable() ?: run {
      val msg = "No bindable port in range ${portRange.first}-${portRange.last}"
      LOG.warn(msg)
      onStateChanged(FigmaServerState.Failed(msg))
      return
    }

    try {
      onStateChanged(FigmaServerState.Listening(boundPort))
      LOG.info("Figma WebSocket server started on port $boundPort")
      // This only returns by cancellation, so a normal shutdown leaves through the rethrow below
      // and the finally block.
      awaitCancellation()
    } catch (e: CancellationException) {
      // Cancellation is rethrown so that a normal stop is never reported as Failed.
      throw e
    } catch (e: Exception) {
      LOG.error("Figma WebSocket server error", e)
      onStateChanged(FigmaServerState.Failed(e.message ?: "Unknown error"))
    } finally {
      // The coroutine is already cancelled here, so the suspending cleanup steps would throw
      // without NonCancellable.
      withContext(NonCancellable) {
        LOG.info("Stopping Figma WebSocket server")
        // The same take-then-close pattern as handleSession keeps the lock free during the close,
        // which that session's own cleanup needs.
        val liveContext = sessionMutex.withLock {
          val current = activeContext
          activeContext = null
          current
        }
        liveContext?.close(CloseReason(CloseReason.Codes.GOING_AWAY, "Server stopping"))
        try {
          // A null result is treated as the timeout having elapsed; the engine is then left behind
          // and Idle is still reported.
          val stopped = withTimeoutOrNull(ENGINE_STOP_TIMEOUT) { server.stopEngine() }
          if (stopped == null) {
            LOG.warn("Figma WebSocket engine did not stop within $ENGINE_STOP_TIMEOUT; abandoning it")
          }
        } catch (e: Exception) {
          LOG.warn("Error stopping Figma WebSocket server", e)
        }
        onStateChanged(FigmaServerState.Idle)
      }
    }
  }

  /**
   * Walks [FigmaPortScanner.candidatePorts] and returns the first server that confirms it
   * successfully bound. Returns `null` if no candidate could be bound and confirmed.
   * On cancellation the pending server is stopped and the [CancellationException] is rethrown.
   */
  private suspend fun bindFirstAvailable(): EmbeddedServer<CIOApplicationEngine, CIOApplicationEngine.Configuration>? {
    val candidates = FigmaPortScanner.candidatePorts(preferredPort, portRange)
    for (candidate in candidates) {
      // Skip ports that are already taken before starting an engine on them.
      if (!isPortFree(candidate)) continue

      val server = embeddedServer(CIO, port = candidate, host = LOOPBACK_HOST) {
        install(WebSockets) {
          pingPeriodMillis = PING_INTERVAL_SECONDS.inWholeMilliseconds
          timeoutMillis = PONG_TIMEOUT_SECONDS.inWholeMilliseconds
          maxFrameSize = FigmaRegistry.webSocketMaxFrameSizeBytes
        }
        routing {
          webSocket("/figma") {
            // On rejection the socket is already closed and the session is never registered, so it
            // displaces no one.
            if (validateOrigin()) {
              handleSession(this)
            }
          }
        }
      }

      server.start(wait = false)

      // Confirm the engine actually bound by reading its connector port.
      val connectorPort = try {
        // A free probe does not ensure the engine bound, because the port can be taken between the
        // probe and the start. Null means no confirmation within BIND_CONFIRM_TIMEOUT, and the
        // next candidate is tried.
        withTimeoutOrNull(BIND_CONFIRM_TIMEOUT) { server.awaitConnectorPort() }
      } catch (e: CancellationException) {
        // The started engine is stopped before cancellation propagates, so it is not left running.
        withContext(NonCancellable) { server.stopServerAfterCancel() }
        throw e
      }
      if (connectorPort != null) {
        // The confirmed connector port, not the candidate, is what Listening reports and what new
        // contexts record.
        boundPort = connectorPort
        return server
      }
      LOG.trace(
        "Bind on port $candidate did not confirm in $BIND_CONFIRM_TIMEOUT; trying next candidate",
        Level.WARNING,
      )
      withContext(NonCancellable) { server.stopUnconfirmedServer() }
    }
    return null
  }

  /** Probes [port] by binding and closing a socket on the loopback host. */
  private fun isPortFree(port: Int): Boolean = try {
    ServerSocket().use { socket ->
      socket.bind(InetSocketAddress(LOOPBACK_HOST, port))
      true
    }
  } catch (e: Exception) {
    false
  }

  /**
   * Rejects handshakes whose `Origin` header isn't Figma's. A missing header and the `null`
   * origin are allowed.
   */
  private suspend fun DefaultWebSocketServerSession.validateOrigin(): Boolean {
    val origin = call.request.headers[HttpHeaders.Origin]
    if (origin != null && origin != "null" && !isAllowedOrigin(origin)) {
      LOG.warn("Rejecting WebSocket connection with forbidden Origin: $origin")
      close(CloseReason(CloseReason.Codes.VIOLATED_POLICY, "Forbidden origin"))
      return false
    }
    return true
  }

  @Suppress("TooGenericExceptionCaught")
  private suspend fun handleSession(session: WebSocketSession) {
    // Only one Figma client plugin is supported at a time. When a new connection arrives,
    // the server closes the old session.
    val transport = FigmaSessionTransport(codec)
    val ctx = FigmaConnectionContext(session, boundPort, transport)

    // The swap happens under the lock and the old context is closed after the lock is released, so
    // the suspending close never holds sessionMutex.
    val displaced = sessionMutex.withLock {
      val previous = activeContext
      activeContext = ctx
      previous
    }
    if (displaced != null) {
      LOG.trace("New client connected, closing previous session", Level.INFO)
      displaced.close(
        CloseReason(SESSION_REPLACED_CLOSE_CODE, "New client connected")
      )
    }

    LOG.info("Figma client connected on port $boundPort, awaiting handshake")
    // A rejection ends the frame loop without the WARN path. Its close reason is applied in the
    // finally block, after cleanup.
    var rejectedException: SessionRejectedException? = null

    try {
      coroutineScope {
        try {
          for (frame in session.incoming) {
            if (frame is Frame.Text) {
              handleMessage(ctx, frame.readText())
            }
          }
        } catch (e: SessionRejectedException) {
          rejectedException = e
        }
      }
    } catch (e: CancellationException) {
      LOG.trace("Session cancelled")
      throw e
    } catch (e: Exception) {
      LOG.warn("Error in Figma WebSocket session", e)
    } finally {
      withContext(NonCancellable) {
        // Outstanding content requests are cancelled before shutdown, so nothing waits on a closed
        // connection.
        ctx.figmaContentRequester.cancelAll("Session closed")
        ctx.shutdown()

        sessionMutex.withLock {
          // Only the session still registered clears the slot and the connected flag. A displaced
          // session's cleanup runs after the newer session has already replaced activeContext, so
          // the identity check keeps it from erasing the newer state.
          if (activeContext === ctx) {
            activeContext = null
            FigmaRegistry.state.updateClientConnected(false)
          }
          // else: this session was displaced — do NOT touch flags, the new session owns them.
        }

        rejectedException?.let {
          LOG.trace("Session rejected: ${it.reason.message}", Level.SEVERE)
          ctx.close(it.reason)
        }
        // Listening is reported again after every session ends, including displaced or rejected
        // ones.
        onStateChanged(FigmaServerState.Listening(boundPort))
      }
    }
  }

  // -------------------------------------------------------------------------
  // Message handling
  // -------------------------------------------------------------------------

  @Suppress("TooGenericExceptionCaught") // per-message errors must not tear down the session
  private suspend fun handleMessage(ctx: FigmaConnectionContext, text: String) {
    LOG.trace("<<< $text")
    try {
      when (val message = codec.decode(text)) {
        is JsonRpcMessage.Request -> handleRequest(ctx, message.value)
        is JsonRpcMessage.Response -> ctx.transport.completeRequest(message.value.id, message.value)
        is JsonRpcMessage.Notification -> {
          val notification = message.value
          // Notifications are only accepted once the session is authenticated.
          if (ctx.session == null) {
            // A null ctx.session is treated as unauthenticated. The throw ends the whole
            // connection, not just this message.
            LOG.warn("Rejecting Figma notification ${notification.method}: session not authenticated")
            throw SessionRejectedException(
              CloseReason(CloseReason.Codes.VIOLATED_POLICY, "Authentication failed")
            )
          }
          when (notification.method) {
            "figma/error" -> {
              val params = codec.decodeParams(notification.params, FigmaErrorParams.serializer())
              handleError(params)
            }
            "figma/devModeBannerDismissed" ->
              FigmaConnectUsagesCollector.logDevModeBannerDismissed()
            "figma/selectionChanged" -> {
              val params = codec.decodeParams(notification.params, FigmaSelectionChangedParams.serializer())
              eventHandler.handleSelectionChanged(params, ctx)
            }
            "figma/documentChanged" -> {
              val params = codec.decodeParams(notification.params, FigmaDocumentChangedParams.serializer())
              eventHandler.handleDocumentChanged(params, ctx)
            }
            "figma/pageChildrenChanged" -> {
              val params = codec.decodeParams(notification.params, FigmaPageChildrenChangedParams.serializer())
              eventHandler.handlePageChildrenChanged(params, ctx)
            }
            "figma/fileChanged" -> {
              // Re-uses the `FigmaPageNavigatedParams` schema.
              val params = codec.decodeParams(notification.params, FigmaPageNavigatedParams.serializer())
              eventHandler.handlePageNavigated(params, ctx)
            }
            else -> LOG.warn("Unknown notification method: ${notification.method}")
          }
        }
        is JsonRpcMessage.Unrecognised -> {
          // Unrecognised frames are dropped; only a truncated payload is logged.
          val warning = "Ignoring unrecognised Figma frame: ${message.reason}"
          // WARN is used only while shouldLogMalformedMessage allows it; the remaining frames go
          // to TRACE.
          if (ctx.shouldLogMalformedMessage()) LOG.warn(warning) else LOG.trace(warning)
          LOG.trace("Offending payload (truncated): ${message.frame}")
        }
      }
    } catch (e: CancellationException) {
      // Cancellation and FigmaSessionException end the session. Any other failure is swallowed, so
      // one bad frame does not drop the client.
      throw e
    } catch (e: FigmaSessionException) {
      // Session-level failures propagate and end the session.
      throw e
    } catch (e: Exception) {
      // WARN is rate-limited; otherwise the failure is logged at TRACE.
      if (ctx.shouldLogMalformedMessage()) {
        LOG.warn("Failed to handle Figma message", e)
      } else {
        LOG.trace("Failed to handle Figma message: ${e.message}")
      }
      LOG.trace("Offending payload (truncated): ${truncateFrameForLog(text)}")
    }
  }

  private fun handleError(params: FigmaErrorParams) {
    val code = params.code
    val message = params.message
    // With details "x" this logs "Error from Figma plugin: C - M (x)". With null details the
    // parenthesis is omitted.
    val details = params.details?.let { " ($it)" } ?: ""
    val logMessage = "Error from Figma plugin: $code - $message$details"
    LOG.warn(logMessage)
  }

  @Suppress("TooGenericExceptionCaught") // any handler failure must yield a structured JSON-RPC error
  private suspend fun handleRequest(ctx: FigmaConnectionContext, request: JsonRpcRequest) {
    try {
      // Every request gets a response carrying its id, including heartbeats (an empty result) and
      // unknown methods (METHOD_NOT_FOUND).
      when (request.method) {
        "initialize" -> handshakeHandler.handle(request, ctx, codec)
        "figma/heartbeat" ->
          ctx.transport.dispatchResponse(JsonRpcResponse(id = request.id))
        else -> {
          LOG.warn("Unknown request method: ${request.method}")
          ctx.transport.dispatchResponse(
            JsonRpcResponse(
              id = request.id,
              error = JsonRpcError(
                code = FigmaErrorCode.METHOD_NOT_FOUND,
                message = FigmaErrorCode.METHOD_NOT_FOUND.message(request.method),
              ),
            )
          )
        }
      }
    } catch (e: CancellationException) {
      throw e
    } catch (e: FigmaSessionException) {
      // Session-level failures propagate and end the session.
      throw e
    } catch (e: Exception) {
      // Decode and argument failures are reported as invalid params.
      val errorCode = when (e) {
        is SerializationException, is IllegalArgumentException -> FigmaErrorCode.INVALID_PARAMS
        else -> FigmaErrorCode.INTERNAL_ERROR
      }
      // Serialization and argument errors map to INVALID_PARAMS and all others to INTERNAL_ERROR.
      // The error is sent back, and the session continues.
      LOG.warn("Failed to handle Figma request ${request.method} (id=${request.id})", e)
      ctx.transport.dispatchResponse(
        JsonRpcResponse(
          id = request.id,
          error = JsonRpcError(code = errorCode),
        )
      )
    }
  }

  /**
   * Marker for an exception that should drop the WebSocket session instead of being returned as a
   * per-message JSON-RPC error.
   */
  private class SessionRejectedException(
    val reason: CloseReason,
  ) : FigmaSessionException("Session rejected: ${reason.message}")

  companion object {
    private val LOG: FigmaEventLogger =
      FigmaEventLogger(Logger.getInstance(FigmaWebSocketServer::class.java))

    /**
     * A ping goes out every 30 s, and a pong missing for 10 s closes the connection. A silent
     * client is dropped about 40 s after it stops answering.
     */
    private val PING_INTERVAL_SECONDS: Duration = 30.toDuration(DurationUnit.SECONDS)
    private val PONG_TIMEOUT_SECONDS: Duration = 10.toDuration(DurationUnit.SECONDS)

    /**
     * Binding to loopback keeps both the probe and the server unreachable from other hosts.
     */
    private const val LOOPBACK_HOST = "127.0.0.1"

    /**
     * This bounds each candidate's startup check, so scanning many ports stays time-limited.
     */
    private val BIND_CONFIRM_TIMEOUT: Duration = 2.toDuration(DurationUnit.SECONDS)

    /**
     * This limits how long shutdown can block before Idle is reported.
     */
    private val ENGINE_STOP_TIMEOUT: Duration = 5.toDuration(DurationUnit.SECONDS)

    /** WebSocket close code signalling the server replaced this client with a newer connection. */
    private const val SESSION_REPLACED_CLOSE_CODE: Short = 4001

    /** Figma's own origins; the `null` origin is accepted separately in [validateOrigin]. */
    private val ALLOWED_ORIGINS: List<String> = listOf(
      "https://www.figma.com",
      "https://figma.com",
    )

    /**
     * This is an exact match apart from case; prefixes and subdomains other than www are rejected.
     */
    private fun isAllowedOrigin(origin: String): Boolean =
      ALLOWED_ORIGINS.any { origin.equals(it, ignoreCase = true) }
  }
}
