/*
 * Wraps a WebSocket app-server client built from a daemon record, the factory's scope and remote
 * working directory, and the runtime, then forwards each call to that client or runtime.
 */
package com.intellij.air.backend.codex.threads.backend.appserver

import com.intellij.air.backend.codex.common.CodexAppServerLaunchOwner
import com.intellij.air.backend.codex.common.CodexAppServerNotification
import com.intellij.air.backend.codex.common.CodexAppServerRuntime
import com.intellij.air.backend.codex.common.CodexWebSocketAppServerClient
import com.intellij.air.backend.codex.common.codexVersionFromUserAgent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

internal class CodexAppServerConnectionImpl(
  factory: CodexAppServerConnectionFactoryImpl,
  private val runtime: CodexAppServerRuntime,
  record: CodexDaemonRecord,
  adoptOnly: Boolean,
  launchOwner: CodexAppServerLaunchOwner,
) : CodexAppServerConnection {
  override val client =
    CodexWebSocketAppServerClient(
      scope = factory.scope,
      process = clientSetup(record),
      remoteWorkingDirectory = factory.remoteWorkingDirectory,
      runtime = runtime,
      // Adopt-only connections never claim a new launch.
      launchOwner = {
        if (!adoptOnly) {
          // The claim is keyed by the record's id, and its result is what the client receives.
          launchOwner.claimLaunch(record.id)
        } else {
          false
        }
      },
    )

  override val notifications: Flow<CodexAppServerNotification> get() = client.notifications

  override suspend fun initialize(): String? {
    // The handshake must finish first, because the server user agent read next is set by it.
    client.initialize()
    // May yield null when no version can be parsed from the user agent.
    return codexVersionFromUserAgent(client.serverUserAgent)
  }

  override suspend fun loadedThreads() =
    client.listLoadedThreadIds()

  override suspend fun isConfirmedDead() =
    withContext(Dispatchers.IO) {
      runtime.isConfirmedDeadCheck(this@CodexAppServerConnectionImpl)
    }

  override suspend fun shutdown() {
    // Suspends until the client's shutdown call returns.
    client.shutdownAndAwait()
  }
}
