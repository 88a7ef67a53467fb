package com.intellij.air.acp.runtime

import com.agentclientprotocol.rpc.ACPJson
import com.agentclientprotocol.rpc.JsonRpcMessage
import com.agentclientprotocol.rpc.decodeJsonRpcMessage
import com.agentclientprotocol.transport.BaseTransport
import com.agentclientprotocol.transport.Transport
import com.intellij.air.acp.runtime.diagnostic.AcpLoggerFactory
import com.intellij.air.acp.runtime.diagnostic.AcpTransportDebugBus
import com.intellij.air.acp.runtime.diagnostic.AcpTransportDirection
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.platform.util.coroutines.childScope

import io.ktor.websocket.CloseReason
import io.ktor.websocket.DefaultWebSocketSession
import io.ktor.websocket.Frame
import io.ktor.websocket.WebSocketSession
import io.ktor.websocket.close
import io.ktor.websocket.readText

import java.net.SocketTimeoutException
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import java.util.logging.Level
import java.util.logging.Logger

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.flow.produceIn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.SerializationException
import kotlinx.serialization.encodeToString

import org.jetbrains.annotations.ApiStatus

/**
 * ACP transport over one Ktor WebSocket client session, kept alive by Ktor's WebSocket ping/pong.
 */
@ApiStatus.Internal
internal class AcpWebSocketTransport(
  parentScope: CoroutineScope,
  private val debugName: String,
  private val pingInterval: Duration = 30.seconds,
  private val pingTimeout: Duration = 10.seconds,
  private val webSocketSessionBuilder: suspend () -> WebSocketSession
) : BaseTransport() {
  /** A supervised child scope: failure or cancellation of the socket loops cannot cancel the caller's scope. */
  private val scope: CoroutineScope = parentScope.childScope(debugName, supervisor = true)

  /** One coroutine consumes this in order, which makes every WebSocket write serialized. */
  private val sendChannel = Channel<JsonRpcMessage>(Channel.UNLIMITED)

  /** Ensures that overlapping callers never try to create two logical sockets. */
  private val sessionMutex = Mutex()

  private val isClosing = AtomicBoolean(false)
  private val fatalError = AtomicReference<Throwable?>()
  /**
   * No replay and no buffer: a Pong that arrives while no [checkAlive] is waiting is dropped.
   */
  private val pongs = MutableSharedFlow<ByteArray>()

  /**
   * Set when the logical socket is created and cleared only by [close]. Unlike Ktor's incoming channel, this
   * field is not cleared when the peer disconnects.
   */
  @Volatile
  private var webSocketSession: OpenedWebSocketSession? = null

  /** Start the send and receive loops and publish the `STARTED` state after both are launched. */
  override fun start() {
    // start() may succeed only once, from CREATED.
    check(_state.compareAndSet(Transport.State.CREATED, Transport.State.STARTING)) { "Transport is not in CREATED state" }
    scope.launch {
      runSendLoop()
    }
    scope.launch {
      runReadLoop()
    }
    // Another thread may move the transport to CLOSED immediately after the launches above. Keep that terminal
    // state instead of overwriting it with STARTED.
    _state.compareAndSet(Transport.State.STARTING, Transport.State.STARTED)
  }

  /** Enqueue a JSON-RPC message. */
  override fun send(message: JsonRpcMessage) {
    // The stored cause is rethrown, so callers see why the transport died and not a generic closed
    // error.
    fatalError.get()?.let { throw it }
    if (sendChannel.trySend(message).isFailure) {
      // Prefer a more specific earlier fatal error.
      throw fatalError.get() ?: CancellationException("Transport closed")
    }
  }

  /** Ping the current logical socket and wait for the matching Pong with one start-atomic pinger child. */
  suspend fun checkAlive(): Boolean {
    val result = CompletableDeferred<Boolean>()
    // An ATOMIC start runs the body even if the child is cancelled before it starts, so [result] is always completed.
    val pinger = scope.launch(start = CoroutineStart.ATOMIC) {
      try {
        // The timeout also covers session creation. A timeout yields null, and `== true` turns it
        // into false.
        val alive = withTimeoutOrNull(pingTimeout) {
          val session = ensureSession()
          val payload = UUID.randomUUID().toString().encodeToByteArray()
          // Subscribing to pongs before sending the Ping matters because the flow keeps no replay,
          // so a Pong that arrived before subscription would be lost. Matching the payload skips
          // Pongs that answer Ktor's own keep-alive pings.
          pongs.onSubscription { session.send(Frame.Ping(payload)) }.first { it.contentEquals(payload) }
          true
        } == true
        if (!alive) {
          reportFatalError(SocketTimeoutException("WebSocket Pong timed out"))
        }

        result.complete(alive)
      }
      catch (e: Throwable) {
        // Cancellation of the pinger is rethrown, not reported as a fatal transport error.
        e.rethrowControlFlowException() // Preserve pinger cancellation.
        reportFatalError(e)
      }
      finally {
        // A Deferred completes only once, so this is a no-op after line 125. It covers failure and
        // cancellation, so [checkAlive] never hangs.
        result.complete(false)
      }
    }
    return try {
      result.await()
    }
    finally {
      // If the caller is cancelled while awaiting, the pinger is stopped too.
      pinger.cancel()
    }
  }

  /**
   * Close the transport exactly once.
   *
   * Cancels the scope and the socket without suspending, then closes the send channel and fires the close event.
   */
  override fun close() {
    if (!isClosing.compareAndSet(false, true)) {
      return
    }

    // Cancelling the scope first stops both loops before the socket is torn down.
    scope.cancel(CancellationException("Transport closed"))
    webSocketSession?.cancel()
    webSocketSession = null

    // Once the channel is closed, later [send] calls fail in trySend.
    if (sendChannel.close()) {
      _state.value = Transport.State.CLOSED
      fireClose()
    }
  }

  /** Serialize all frames from a single consumer and send a final Close frame when the send channel ends. */
  private suspend fun runSendLoop() {
    try {
      for (message in sendChannel) {
        val jsonString = try {
          ACPJson.encodeToString(message)
        }
        catch (e: SerializationException) {
          LOG.log(Level.FINE, "[$debugName] failed to serialize an outgoing message", e)
          fireError(e)
          continue
        }
        logTransportMessage(AcpTransportDirection.OUT, jsonString)

        // A null session means the error has already been reported and the transport is closing.
        val session = acquireSessionOrReportError() ?: return
        session.send(Frame.Text(jsonString))
        session.flush()
      }

      if (!isClosing.get()) {
        webSocketSession?.framed?.apply {
          close()
          flush()
        }
      }
    }
    catch (ce: CancellationException) {
      // On cancellation, a NORMAL Close frame is attempted before rethrowing.
      webSocketSession?.framed?.close(CloseReason(CloseReason.Codes.NORMAL, "Cancelled"))
      throw ce
    }
    catch (@Suppress("IncorrectCancellationExceptionHandling") e: Throwable) {
      e.rethrowControlFlowException()
      reportFatalError(WebSocketDisconnectedException(e))
    }
  }

  /** Read only Text messages and decode them one at a time. */
  private suspend fun runReadLoop() {
    // A failed session acquisition has already been reported. Closing here also ends the send
    // loop.
    val session = try {
      acquireSessionOrReportError()
    }
    catch (e: Throwable) {
      close()
      throw e
    }
    if (session == null) {
      close()
      return
    }
    try {
      try {
        for (event in session.incoming) {
          // Frames that are still buffered are not delivered once closing has begun.
          if (isClosing.get()) break
          val incoming = event

          when (incoming) {
            is Frame.Text -> handleIncomingTextFrame(incoming)
            else -> {
              // Control and binary frames are not ACP JSON-RPC payloads; log and skip them.
              LOG.log(Level.FINE, "[$debugName] ignoring a non-text WebSocket frame: $event")
            }
          }
        }
        // Incoming ended without close(), so the peer closed the connection.
        if (!isClosing.get()) {
          reportFatalError(WebSocketDisconnectedException())
        }
      }
      catch (ce: CancellationException) {
        // Cancellation from our own close or scope is propagated. Any other cancellation, such as
        // from the socket, counts as a disconnect.
        if (isClosing.get() || !scope.isActive) {
          throw ce
        }
        reportFatalError(ce)
      }
      catch (@Suppress("IncorrectCancellationExceptionHandling") e: Throwable) {
        e.rethrowControlFlowException()
        reportFatalError(WebSocketDisconnectedException(e))
      }

      // Whatever ended the loop, the transport is closed. close() is idempotent.
      close()
    }
    catch (@Suppress("IncorrectCancellationExceptionHandling") e: Throwable) {
      close()
      throw e
    }
  }

  private fun handleIncomingTextFrame(incoming: Frame.Text) {
    val text = incoming.readText()
    logTransportMessage(AcpTransportDirection.IN, text)

    val decoded = try {
      decodeJsonRpcMessage(text)
    }
    catch (e: SerializationException) {
      LOG.log(Level.FINE, "[$debugName] failed to decode an incoming message: ${maskAcpTransportSecrets(text)}", e)
      fireError(e)
      return
    }
    fireMessage(decoded)
  }

  private suspend fun acquireSessionOrReportError(): WebSocketSession? {
    return try {
      ensureSession()
    }
    catch (ce: CancellationException) {
      if (isClosing.get() || !scope.isActive) {
        throw ce
      }
      reportFatalError(ce)
      null
    }
    catch (@Suppress("IncorrectCancellationExceptionHandling") e: Throwable) {
      reportFatalError(e)
      null
    }
  }

  /**
   * There is never more than one logical socket session. The active session remains non-null until [close],
   * even after it enters the Closed state. This records not only that a connection was attempted, but also
   * that it produced Closed. A peer disconnect is then a fatal error and not a prompt to reconnect.
   */
  private suspend fun ensureSession(): WebSocketSession {
    return sessionMutex.withLock {
      if (isClosing.get()) {
        throw CancellationException("Transport is closing")
      }

      val currentSession = webSocketSession
      // A session that was created but is no longer active means the peer disconnected. That fails
      // instead of reconnecting.
      if (currentSession != null && currentSession.raw.isActive && currentSession.framed.isActive) {
        return@withLock currentSession.framed
      }
      if (webSocketSession != null) {
        throw WebSocketDisconnectedException()
      }

      val createdSession = createSession()

      // close() can begin while suspended connection setup finishes. Do not publish the new socket in that race:
      // the scope has been canceled and close() would no longer see a socket to cancel.
      if (isClosing.get() || !scope.isActive) {
        createdSession.cancel()
        throw CancellationException("Transport is closing")
      }

      webSocketSession = createdSession
      createdSession.framed
    }
  }

  /**
   * Create one logical Ktor session and enable its internal ping/pong logic. Wrap the raw socket before handing it
   * to [DefaultWebSocketSession] so that incoming Pong frames are published to [pongs].
   */
  private suspend fun createSession(): OpenedWebSocketSession {
    val rawSession = webSocketSessionBuilder()
    // The Pong tap has to sit under the DefaultWebSocketSession, so a builder that already returns
    // one cannot be wrapped.
    require(rawSession !is DefaultWebSocketSession) { "The ACP transport requires a raw WebSocket session" }

    val sessionWithPongObserver = object : WebSocketSession by rawSession {
      // Ktor's default session consumes Pong frames itself, so they are tapped here on the raw
      // channel first. The channel is produced in the transport scope and stops when [close]
      // cancels it.
      override val incoming: ReceiveChannel<Frame> = rawSession.incoming.consumeAsFlow().onEach { frame ->
        if (frame is Frame.Pong) {
          pongs.emit(frame.data)
        }
      }.produceIn(scope)
    }

    val defaultSession = DefaultWebSocketSession(
      sessionWithPongObserver,
      pingIntervalMillis = pingInterval.inWholeMilliseconds,
      timeoutMillis = pingTimeout.inWholeMilliseconds
    )

    // Starts Ktor's ping and frame handling with no WebSocket extensions.
    defaultSession.start(emptyList())

    return OpenedWebSocketSession(rawSession, defaultSession)
  }

  /**
   * Store the first fatal error and start close().
   */
  internal fun reportFatalError(error: Throwable) {
    // Errors raised after closing begins, often caused by close() cancelling the loops, are
    // dropped.
    if (isClosing.get()) {
      return
    }

    // Only the first error is stored, logged and fired.
    if (fatalError.compareAndSet(null, error)) {
      LOG.log(Level.FINE, "[$debugName] WebSocket transport failed", error)
      close() // This moves the state to CLOSED and fires the close event; [fatalError] keeps the first error.
      // Listeners see the error after the state has already become CLOSED.
      fireError(error)
    }
  }

  /** Retain both layers of the owned socket so close can cancel them with the same reason even after disconnect. */
  private class OpenedWebSocketSession(
    val raw: WebSocketSession,
    val framed: DefaultWebSocketSession
  ) {
    fun cancel() {
      framed.cancel(CancellationException("Transport closed"))
      raw.cancel(CancellationException("Transport closed"))
    }
  }

  private fun logTransportMessage(direction: AcpTransportDirection, payload: String) {
    // Payloads are masked before reaching either the log or the debug bus.
    val maskedPayload = maskAcpTransportSecrets(payload)

    TRANSPORT_LOG.log(Level.FINE, "[$debugName] $direction: $maskedPayload")

    // A failing debug bus must never interrupt message traffic.
    runCatching {
      val debugBus = AcpTransportDebugBus.instance

      if (debugBus.isEnabled) {
        debugBus.record(
          debugName = debugName,
          direction = direction,
          payload = maskedPayload
        )
      }
    }
  }

  private class WebSocketDisconnectedException(cause: Throwable? = null) : IllegalStateException("WebSocket connection closed", cause)

  private companion object {
    private val LOG = Logger.getLogger(AcpWebSocketTransport::class.java.name)
    private val TRANSPORT_LOG = AcpLoggerFactory.webSocketTransportLogger
  }
}
