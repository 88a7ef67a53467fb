/*
 * Forwards remote operation start and cancel requests to the application-level
 * RemoteOperationManager, adding the caller's ClientId to each call. The manager is looked up
 * through getServiceAsync on every call rather than kept in a field, so each request suspends
 * until the service is available.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.operation.AirRemoteOperationApi
import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import kotlinx.serialization.json.JsonElement

internal class BackendAirRemoteOperationApi : AirRemoteOperationApi {
  /**
   * ClientId.current is read in the calling coroutine, so the manager receives the client context
   * of whoever invoked start.
   */
  override suspend fun start(descriptorId: String, operationId: String, request: JsonElement) {
    (ApplicationManager.getApplication() as ComponentManagerEx).getServiceAsync(RemoteOperationManager::class.java).start(
      descriptorId = descriptorId,
      operationId = operationId,
      request = request,
      clientId = ClientId.current,
    )
  }

  override suspend fun cancel(operationId: String) {
    (ApplicationManager.getApplication() as ComponentManagerEx).getServiceAsync(RemoteOperationManager::class.java).cancel(
      operationId = operationId,
      clientId = ClientId.current,
    )
  }
}
