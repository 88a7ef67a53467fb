/*
 * Builds a spawner client from the credentials, then deletes the session with that id.
 */
package com.intellij.air.acp.cloud

private suspend fun deleteCloudSessionOnCleanup(
  credentials: AirCloudCredentials,
  sessionId: String,
) {
  val client = AirCloudSpawnerClient(credentials)
  client.deleteSession(sessionId)
}
