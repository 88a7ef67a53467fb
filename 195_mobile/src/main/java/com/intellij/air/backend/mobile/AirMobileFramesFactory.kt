package com.intellij.air.backend.mobile

import io.ktor.websocket.WebSocketSession

/**
 * Turns the relay stream into an [AirMobileFrames] transport, or null when that stream cannot be
 * served.
 */
interface AirMobileFramesFactory {
  /**
   * Builds the frame-level transport for one connector from [session], the relay [grant] and the
   * [connectee]. Returns null when that stream cannot be served.
   */
  suspend fun open(session: WebSocketSession, grant: AirMobileRelaySession, connectee: AirMobileConnectee): AirMobileFrames?

  companion object {
    /** The default transport: raw WebSocket text frames, never declines. */
    val Plain: AirMobileFramesFactory = object : AirMobileFramesFactory {
      // The return type is narrowed to non-null, and grant and connectee are ignored. Every relay
      // stream is therefore served as plain WebSocket text frames.
      override suspend fun open(session: WebSocketSession, grant: AirMobileRelaySession, connectee: AirMobileConnectee): AirMobileFrames =
        AirMobilePlainWebSocketFrames(session)
    }
  }
}
