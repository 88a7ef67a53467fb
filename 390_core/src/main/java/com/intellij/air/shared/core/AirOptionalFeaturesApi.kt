package com.intellij.air.shared.core

import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import org.jetbrains.annotations.ApiStatus

/**
 * Remote API reporting which [AirOptionalFeature]s are available.
 */
@ApiStatus.Internal
@Rpc
interface AirOptionalFeaturesApi : RemoteApi<Unit> {
    /**
     * The optional features that are available, or null.
     */
    suspend fun loadedFeatures(): Set<AirOptionalFeature>?

    companion object {
        // Non-null, unlike AirRemoteApiLookup.resolve; callers must still handle a null
        // loadedFeatures result.
        suspend fun getInstance(): AirOptionalFeaturesApi = airRpc()
    }
}
