/*
 * Describes a connection to a Codex app server: its WebSocket client, a stream of server
 * notifications, and suspend calls for setup, thread listing, liveness and shutdown.
 */
package com.intellij.air.backend.codex.threads.backend.appserver

import com.intellij.air.backend.codex.common.CodexAppServerNotification
import com.intellij.air.backend.codex.common.CodexWebSocketAppServerClient
import kotlinx.coroutines.flow.Flow

internal interface CodexAppServerConnection {
  val client: CodexWebSocketAppServerClient

  val notifications: Flow<CodexAppServerNotification>

  /**
   * Returns a version string, or null when none can be obtained.
   */
  suspend fun initialize(): String?
  suspend fun loadedThreads(): List<String>
  suspend fun isConfirmedDead(): Boolean
  suspend fun shutdown()
}
