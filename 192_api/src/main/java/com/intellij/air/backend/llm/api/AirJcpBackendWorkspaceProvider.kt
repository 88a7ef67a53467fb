/*
 * Gives backend code one application service that exposes the current workspace state as an
 * observable flow.
 */
package com.intellij.air.backend.llm.api

import com.intellij.air.shared.llm.AirJcpWorkspaceState
import com.intellij.openapi.components.service
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AirJcpBackendWorkspaceProvider {
  val state: StateFlow<AirJcpWorkspaceState>

  companion object {
    // Resolves the registered service implementation.
    fun getInstance(): AirJcpBackendWorkspaceProvider = service()
  }
}
