package com.intellij.figma.frontend.websocket

import io.ktor.websocket.Frame
import io.ktor.websocket.WebSocketSession

/** Forwards entries from the transport output channel as text frames on this connection. */
internal class OutgoingFrameSender(private val transport: FigmaSessionTransport, private val session: WebSocketSession) {
  suspend operator fun invoke() {
    // This loop ends only when outputChannel is closed, so whoever owns the transport must close
    // it.
    for (text in transport.outputChannel) {
      FigmaWebSocketServer.LOG.trace(">>> $text")
      session.send(Frame.Text(text))
    }
  }
}
