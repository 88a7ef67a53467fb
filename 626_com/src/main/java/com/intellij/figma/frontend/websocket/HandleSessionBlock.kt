/*
 * Runs when a Figma connection ends: under the server's session mutex it returns the server to
 * listening if this connection was active, then closes the connection.
 */
package com.intellij.figma.frontend.websocket

import com.intellij.figma.frontend.model.FigmaServerState
import com.intellij.figma.frontend.statistics.FigmaConnectUsagesCollector
import io.ktor.websocket.CloseReason
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.sync.withLock

internal class HandleSessionBlock(
  private val ctx: FigmaConnectionContext,
  private val server: FigmaWebSocketServer,
  private val rejectedException: Ref.ObjectRef<SessionRejectedException?>,
) {

  suspend operator fun invoke() {
    // Read before cleanup so a disconnect is logged only for connections that got a session.
    val wasAccepted = ctx.session != null
    server.sessionMutex.withLock {
      if (server.activeContext === ctx) {
        server.activeContext = null
        server.onStateChanged(FigmaServerState.Listening(server.boundPort))
        FigmaWebSocketServer.LOG.info("Figma session ended, back to listening on port ${server.boundPort}")
      }
    }
    if (wasAccepted) FigmaConnectUsagesCollector.logDisconnected()
    // A recorded rejection's close code replaces the normal close.
    val closeReason = rejectedException.element?.closeReason
                      ?: CloseReason(CloseReason.Codes.NORMAL, "Session ended")
    ctx.close(closeReason)
  }
}
