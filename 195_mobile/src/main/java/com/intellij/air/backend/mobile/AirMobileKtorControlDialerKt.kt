@file:JvmName("AirMobileKtorControlDialerKt")

package com.intellij.air.backend.mobile

import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.websocket.WebSockets

/**
 * The client pings the peer every 30 seconds.
 */
private const val CONTROL_PING_INTERVAL_MILLIS = 30_000L

/**
 * 256 * 1024 = 262,144 bytes, the largest frame the client accepts.
 */
internal const val MAX_CONTROL_FRAME_BYTES = 256 * 1024L

/**
 * The client the mobile control websockets are dialed with: CIO with WebSockets only.
 */
internal fun airMobileControlHttpClient(): HttpClient = HttpClient(CIO) {
  install(WebSockets) {
    pingIntervalMillis = CONTROL_PING_INTERVAL_MILLIS
    maxFrameSize = MAX_CONTROL_FRAME_BYTES
  }
}
