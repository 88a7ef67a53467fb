/*
 * Finds the app server rendezvous from the runtime's record, falling back to the active entry at
 * the client's endpoint record path.
 */
package com.intellij.air.backend.codex.common

internal class RecordedAppServerLookup(
  private val runtime: CodexAppServerRuntime,
  private val client: CodexWebSocketAppServerClient,
) {
  fun lookup(): CodexAppServerRendezvous? = runtime.readRecord()
    ?: readCodexAppServerEndpointState(client.endpointRecordPath).active
}
