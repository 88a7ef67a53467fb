package com.intellij.figma.frontend.websocket

import io.ktor.server.cio.CIOApplicationEngine
import io.ktor.server.engine.EmbeddedServer

/** Returns the port of the first resolved connector, or null if there is none. */
internal class BoundConnectorPortLookup(private val server: EmbeddedServer<CIOApplicationEngine, CIOApplicationEngine.Configuration>) {
    /**
     * Reads only the first resolved connector, so it gives null while none are resolved.
     */
    suspend operator fun invoke(): Int? = server.engine.resolvedConnectors().firstOrNull()?.port
}
