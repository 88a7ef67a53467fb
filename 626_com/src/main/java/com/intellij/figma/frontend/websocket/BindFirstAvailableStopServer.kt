package com.intellij.figma.frontend.websocket

import io.ktor.server.cio.CIOApplicationEngine
import io.ktor.server.engine.EmbeddedServer

/** Stops the embedded server immediately, capturing any failure in the returned result. */
internal class BindFirstAvailableStopServer(private val server: EmbeddedServer<CIOApplicationEngine, CIOApplicationEngine.Configuration>) {
    /**
     * Zero grace period and zero timeout stop the server at once, and runCatching keeps a stop
     * failure from propagating.
     */
    suspend operator fun invoke() = runCatching { server.stop(0, 0) }
}
