package com.intellij.air.frontend.localLaunch

import com.intellij.air.shared.localPeer.LocalPeerRequest
import com.intellij.air.shared.localPeer.LocalPeerRequestHandler

/**
 * [LocalPeerRequestHandler] that delegates each request to [server]'s handler.
 */
internal class LocalLaunchRequests(private val server: LocalLaunchServer) : LocalPeerRequestHandler {

  /**
   * Reads `server.handler` on every request instead of capturing it at construction.
   */
  override suspend fun handle(request: LocalPeerRequest): String =
    server.handler.handle(request)
}
