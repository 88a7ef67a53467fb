/*
 * Implements the AirRemoteApiLookup contract by passing each descriptor straight to the platform
 * RemoteApiProviderService, with no caching or state of its own.
 */
package com.intellij.air.frontend.rpc

import com.intellij.air.shared.core.AirRemoteApiLookup
import com.intellij.platform.rpc.RemoteApiProviderService
import fleet.rpc.RemoteApi
import fleet.rpc.RemoteApiDescriptor

class AirRpcRemoteApiLookup : AirRemoteApiLookup {
    override suspend fun <T : RemoteApi<Unit>> resolve(descriptor: RemoteApiDescriptor<T>): T? {
        // Whatever the platform service returns is passed back unchanged, and this class supplies
        // no fallback.
        return RemoteApiProviderService.resolve(descriptor)
    }
}
