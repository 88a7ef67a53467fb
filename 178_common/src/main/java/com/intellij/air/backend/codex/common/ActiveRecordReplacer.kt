/*
 * Passes the initialized rendezvous and the client's endpoint record path to
 * replaceCodexAppServerActiveRecord and returns its result.
 */
package com.intellij.air.backend.codex.common

internal class ActiveRecordReplacer(
  private val initializedRecord: CodexAppServerRendezvous,
  private val client: CodexWebSocketAppServerClient,
) {
  fun replace(): Boolean = replaceCodexAppServerActiveRecord(initializedRecord, client.endpointRecordPath)
}
