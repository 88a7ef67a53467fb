/*
 * Application-level service that opens a session MCP runtime bound to a coroutine scope, or
 * acquires an owned handle to one; both return null when no runtime results.
 */
package com.intellij.air.backend.session.mcp.api

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AirSessionMcpRuntimeService {
  suspend fun open(sessionScope: CoroutineScope, request: AirSessionMcpRuntimeRequest): AirSessionMcpServerEndpoint?
  suspend fun acquire(request: AirSessionMcpRuntimeRequest): AirSessionMcpRuntimeOwner?

  companion object {
    // Suspends while the service loads instead of blocking the caller.
    suspend fun getInstanceAsync(): AirSessionMcpRuntimeService {
      return (ApplicationManager.getApplication() as ComponentManagerEx)
        .getServiceAsync(AirSessionMcpRuntimeService::class.java)
    }
  }
}
