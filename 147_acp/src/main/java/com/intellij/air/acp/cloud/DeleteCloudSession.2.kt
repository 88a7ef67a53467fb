/*
 * Returns a suspend callback that passes a session id to deleteSession on a new spawner client
 * built from the launched credentials.
 */
package com.intellij.air.acp.cloud

internal fun deleteCloudSession(launched: AirCloudLaunchedSession): suspend (String) -> Unit =
    { sessionId -> AirCloudSpawnerClient(launched.credentials).deleteSession(sessionId) }
