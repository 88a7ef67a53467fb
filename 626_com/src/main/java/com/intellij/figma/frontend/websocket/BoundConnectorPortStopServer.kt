package com.intellij.figma.frontend.websocket

import io.ktor.server.cio.CIOApplicationEngine
import io.ktor.server.engine.EmbeddedServer

/** Stops the server immediately, capturing any failure in the returned result. */
internal class BoundConnectorPortStopServer(private val server: EmbeddedServer<CIOApplicationEngine, CIOApplicationEngine.Configuration>) {
    /**
     * Zero grace period and timeout; any failure is returned rather than thrown.
     */
    suspend operator fun invoke() = runCatching { server.stop(0, 0) }
}
