/*
 * Stops the embedded server so that cancelling the calling coroutine can interrupt the blocking
 * shutdown.
 */
package com.intellij.figma.frontend.websocket

import io.ktor.server.cio.CIOApplicationEngine
import io.ktor.server.engine.EmbeddedServer
import kotlinx.coroutines.runInterruptible

internal class StopServerBlock(private val server: EmbeddedServer<CIOApplicationEngine, CIOApplicationEngine.Configuration>) {
  suspend operator fun invoke() {
    // Ktor's arguments: 500 ms grace period, 1,000 ms timeout.
    runInterruptible { server.stop(500, 1_000) }
  }
}
