package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.ahp.AirAhpFailure
import com.intellij.air.backend.mobile.ahp.failureUnlessCallerCancelled
import com.intellij.openapi.diagnostic.Logger
import io.ktor.client.HttpClient
import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession
import io.ktor.client.plugins.websocket.webSocket
import io.ktor.client.request.header
import io.ktor.http.HttpHeaders
import io.ktor.websocket.CloseReason
import io.ktor.websocket.Frame
import io.ktor.websocket.readText
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.launch

private val LOG = Logger.getInstance(AirMobileKtorControlDialer::class.java)

/**
 * Dials the mobile control channel over ktor-client CIO websockets.
 *
 * All dials share one [HttpClient], which [close] closes.
 */
internal class AirMobileKtorControlDialer(
  private val httpClient: HttpClient = airMobileControlHttpClient(),
) : AirMobileControlDialer, AutoCloseable {

  override suspend fun dial(url: String, bearer: String): AirMobileControlChannel {
    val opened = CompletableDeferred<DefaultClientWebSocketSession>()
    // launched in the client's scope, so the websocket outlives this function
    val call = httpClient.launch {
      httpClient.webSocket(
        urlString = url,
        request = { header(HttpHeaders.Authorization, "Bearer $bearer") },
      ) {
        // a handshake failure never reaches this block: webSocket() throws and the await below rethrows it
        opened.complete(this)
        awaitCancellation() // keep the session open until the call is cancelled
      }
    }
    call.invokeOnCompletion { cause ->
      if (!opened.isCompleted) {
        // the call ended before the session opened: fail the awaiter instead of leaving it waiting
        opened.completeExceptionally(cause ?: CancellationException("the mobile control websocket closed before it opened"))
      }
    }
    val session = try {
      opened.await()
    }
    catch (e: Throwable) {
      // Also reached when the caller is cancelled while waiting; cancelling the launched call
      // keeps the websocket from outliving a failed dial.
      call.cancel()
      throw e
    }
    return KtorControlChannel(session)
  }

  override fun close() {
    runCatching { httpClient.close() }
  }

  /**
   * Marks a close started on this side, so receive() ends as a disconnect without logging a
   * warning.
   */
  private class ClosedByHost : CancellationException("the host closed the mobile control channel")

  private class KtorControlChannel(private val session: DefaultClientWebSocketSession) : AirMobileControlChannel {
    /**
     * Written by receive() and read through closeInfo, possibly on another thread.
     */
    @Volatile
    private var close: AirMobileControlClose? = null
    override val closeInfo: AirMobileControlClose?
      get() = close

    override suspend fun send(text: String) {
      session.send(Frame.Text(text))
      // Flushing hands the frame to the connection before send() returns.
      session.flush()
    }

    override suspend fun farewell(bye: String): AirMobileControlClose {
      send(bye)
      // Suspends until the peer's close reason arrives.
      return closeOf(session.closeReason.await())
    }

    override suspend fun receive(): String? = try {
      // non-text frames are skipped
      var text: String? = null
      while (text == null) {
        val frame = session.incoming.receive()
        if (frame is Frame.Text) text = frame.readText()
      }
      text
    }
    catch (e: ClosedReceiveChannelException) {
      close = closeOf(session.closeReason.await())
      null
    }
    catch (e: Throwable) {
      val killedByWhat = failureUnlessCallerCancelled(e)
      // a real failure is rethrown instead of being turned into a disconnect
      if (killedByWhat is AirAhpFailure.Thrown) throw e
      if (e !is ClosedByHost) LOG.warn("the mobile control channel read was cancelled by something else: ${killedByWhat.stack}")
      // Reads the reason without suspending, since this coroutine may already be cancelled; with
      // no reason the close has a null code and message.
      close = closeOf(arrivedCloseReason())
      null
    }

    override fun close() {
      session.incoming.cancel(ClosedByHost())
      runCatching { session.outgoing.close() }
    }

    /** The close reason the peer has sent by now, if any. */
    private fun arrivedCloseReason(): CloseReason? =
      session.closeReason.takeIf { it.isCompleted && !it.isCancelled }?.getCompleted()

    /**
     * An empty message becomes null, so code 1000 with "" gives (1000, null).
     */
    private fun closeOf(reason: CloseReason?): AirMobileControlClose =
      AirMobileControlClose(reason?.code?.toInt(), reason?.message?.takeIf { it.isNotEmpty() })
  }
}
