/*
 * Runs one WebSocket connection: a child coroutine forwards transport output as text frames while
 * this coroutine passes incoming text frames to the server. A SessionRejectedException stops
 * reading and is stored in the shared ref for the caller, then the transport is closed and the
 * sender awaited.
 */
package com.intellij.figma.frontend.websocket

import io.ktor.websocket.Frame
import io.ktor.websocket.WebSocketSession
import io.ktor.websocket.readText
import java.util.logging.Level
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/** Dispatches incoming text frames to the server while a child job sends outgoing messages. */
internal class SessionHandler(
  private val session: WebSocketSession,
  private val server: FigmaWebSocketServer,
  private val ctx: FigmaConnectionContext,
  private val rejectedException: Ref.ObjectRef<SessionRejectedException?>,
  private val transport: FigmaSessionTransport,
) {
  suspend operator fun invoke() {
    coroutineScope {
      val outgoingJob = launch(CoroutineName("Figma outgoing")) { OutgoingFrameSender(transport, session)() }
      try {
        // The loop ends when the incoming channel closes. Other exceptions skip close and join,
        // and coroutineScope then cancels the sender.
        for (frame in session.incoming) {
          when (frame) {
            is Frame.Text -> server.handleMessage(ctx, frame.readText())
            else -> FigmaWebSocketServer.LOG.trace("<<< (non-text frame: ${frame::class.simpleName})", Level.WARNING)
          }
        }
      }
      catch (e: SessionRejectedException) {
        // Signal we rejected the session but still unwind cleanly.
        rejectedException.element = e
      }
      transport.close()
      // The sender returns only when its loop over transport.outputChannel ends, so this waits for
      // that.
      outgoingJob.join()
    }
  }
}
