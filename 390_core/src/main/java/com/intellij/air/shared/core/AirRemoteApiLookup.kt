package com.intellij.air.shared.core

import fleet.rpc.RemoteApi
import fleet.rpc.RemoteApiDescriptor
import org.jetbrains.annotations.ApiStatus

/**
 * Resolves remote APIs for shared Air core services.
 */
@ApiStatus.Internal
interface AirRemoteApiLookup {
  /**
   * Nullable: callers must handle a lookup that yields no API.
   */
  suspend fun <T : RemoteApi<Unit>> resolve(descriptor: RemoteApiDescriptor<T>): T?
}
