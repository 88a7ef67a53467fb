/*
 * Builds app-server connections by asking the ledger store for a runtime for the daemon record and
 * wrapping one WebSocket client around that runtime. The notification and thread-state properties
 * read the client on each access instead of holding copies.
 */
package com.intellij.air.backend.codex.threads.backend.appserver

import com.intellij.air.backend.codex.common.CodexAppServerLaunchOwner
import com.intellij.air.backend.codex.common.CodexAppServerNotification
import com.intellij.air.backend.codex.common.CodexWebSocketAppServerClient
import com.intellij.air.backend.codex.common.codexVersionFromUserAgent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

internal class CodexAppServerConnectionFactoryImpl(
  private val scope: CoroutineScope,
  private val store: CodexAppServerLedgerStore,
) : CodexAppServerConnectionFactory {
  override fun create(
    record: CodexDaemonRecord,
    adoptOnly: Boolean,
    launchOwner: CodexAppServerLaunchOwner,
  ): CodexAppServerConnection {
    val runtime = store.runtime(record, adoptOnly, launchOwner)
    return object : CodexAppServerConnection {
      // Built once per connection and tied to the factory's shared coroutine scope, so every
      // property and call below uses this same client.
      override val client: CodexWebSocketAppServerClient = CodexWebSocketAppServerClient(scope = scope, runtime = runtime)
      override val notifications: Flow<CodexAppServerNotification> get() = client.notifications
      override val runningThreads: Set<String> get() = client.threadIdsWithTurnInFlight
      override val canKeepServerAlive: Boolean get() = client.canKeepServerAlive

      // The version comes from the user agent the server reports, so initialization has to finish
      // before it is parsed.
      override suspend fun initialize(): String {
        client.initialize()
        return codexVersionFromUserAgent(client.serverUserAgent)
      }

      override suspend fun loadedThreads(): List<String> = client.listLoadedThreadIds()
      // The runtime liveness check runs on the IO dispatcher, which keeps its work off the
      // caller's dispatcher.
      override suspend fun isConfirmedDead(): Boolean = withContext(Dispatchers.IO) { runtime.isConfirmedDead() }
      override suspend fun shutdown(keepServerAlive: Boolean) {
        client.shutdownAndAwait(keepServerAlive)
      }
    }
  }
}
