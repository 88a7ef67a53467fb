package com.intellij.air.acp.cloud

import com.intellij.air.acp.facade.AcpRemoteConnection
import kotlinx.coroutines.CoroutineScope

/**
 * [AcpRemoteConnection]-backed [AirCloudSpawnerConnector]: opens a connection on the cloud
 * route and initializes it before handing it out.
 */
internal object AirCloudWebSocketSpawnerConnector : AirCloudSpawnerConnector {
    override suspend fun open(
        credentials: AirCloudCredentials,
        scope: CoroutineScope,
        debugName: String,
    ): AcpRemoteConnection {
        val remote = AcpRemoteConnection.connect(
            credentials = credentials,
            route = cloudConnectionRoute(),
            scope = scope,
            airSpawnerSessionId = null,
            debugName = debugName,
        )
        // Callers only ever receive an initialized connection; if initialize throws, the exception
        // propagates and nothing is returned.
        remote.initialize()
        return remote
    }
}
