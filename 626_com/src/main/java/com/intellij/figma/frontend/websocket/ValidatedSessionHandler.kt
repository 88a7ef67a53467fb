package com.intellij.figma.frontend.websocket

import io.ktor.server.websocket.DefaultWebSocketServerSession

/** Handles the session only if its origin passes validation. */
internal class ValidatedSessionHandler(private val server: FigmaWebSocketServer) {
  suspend operator fun invoke(session: DefaultWebSocketServerSession) {
    // A session failing origin validation returns here without any message handling.
    if (server.validateOrigin(session)) {
      server.handleSession(session)
    }
  }
}
