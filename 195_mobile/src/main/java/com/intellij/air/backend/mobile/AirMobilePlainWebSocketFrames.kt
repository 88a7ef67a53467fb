package com.intellij.air.backend.mobile

import io.ktor.websocket.Frame
import io.ktor.websocket.WebSocketSession
import io.ktor.websocket.readText
import kotlinx.coroutines.channels.ClosedReceiveChannelException

/**
 * [AirMobileFrames] over a plain WebSocket. Only text frames are read; a closed incoming channel
 * ends the stream with null. Nothing is retried.
 */
internal class AirMobilePlainWebSocketFrames(
  private val session: WebSocketSession,
) : AirMobileFrames {

  override suspend fun receive(): String? {
    // The loop skips non-text frames instead of ending the stream on them.
    while (true) {
      // Only a closed channel ends the stream; other receive failures, including cancellation,
      // propagate to the caller.
      val frame = try {
        session.incoming.receive()
      }
      catch (_: ClosedReceiveChannelException) {
        return null
      }
      when (frame) {
        is Frame.Text -> return frame.readText()
        else -> Unit //non-text frames are skipped
      }
    }
  }

  override suspend fun send(text: String) {
    session.send(Frame.Text(text))
  }

  /** Does nothing; the session is not closed here. */
  override fun close() = Unit
}
