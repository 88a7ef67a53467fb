/*
 * Bridges a Ktor WebSocket session and coroutine channels. processIncoming copies text frames from
 * the session into a channel and rejects any other frame type. Once input ends, it requires a
 * normal close. processOutgoing relays queued text frames to the session's outgoing side.
 */
package com.jetbrains.app.daemon.endpoints.runtime.shared

import io.ktor.websocket.CloseReason
import io.ktor.websocket.DefaultWebSocketSession
import io.ktor.websocket.Frame

import java.util.concurrent.CancellationException

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel

internal suspend fun processIncoming(session: DefaultWebSocketSession, incomingChannel: SendChannel<Frame.Text>) {
  for (frame in session.incoming) {
    // Stops forwarding promptly once the calling coroutine is cancelled, even if frames are still
    // buffered.
    currentCoroutineContext().ensureActive()
    when (frame) {
      is Frame.Text -> {
        incomingChannel.send(frame)
      }

      else -> {
        // Any non-text frame, such as a binary one, aborts processing with IllegalStateException.
        error("Incoming frame is not supported: $frame")
      }
    }
  }

  // Reached only after the incoming channel ends; a missing or non-normal close reason then
  // surfaces as IncomingChannelClosed.
  session.throwIfNotClosedNormally()
}

internal suspend fun DefaultWebSocketSession.throwIfNotClosedNormally() {
  val closeReason = closeReason.await()
  if (closeReason == null || closeReason.knownReason != CloseReason.Codes.NORMAL) {
    throw IncomingChannelClosed(closeReason)
  }
}

internal suspend fun processOutgoing(outgoingChannel: ReceiveChannel<Frame.Text>, outgoingFrames: SendChannel<Frame>) {
  for (outgoingMessage in outgoingChannel) {
    outgoingFrames.send(outgoingMessage)
  }
}

/**
 * Returns this throwable if it already is a [CancellationException], otherwise wraps it into one.
 */
inline fun Throwable.asCancellationException(): CancellationException =
  this as? CancellationException ?: CancellationException(toString()).also { it.initCause(this) }
