/*
 * Application service exposing the proxy backend's Eel descriptor as a StateFlow, updated by
 * project open and close notifications.
 */
package com.intellij.air.frontend.llm.impl.proxy

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.platform.eel.EelDescriptor
import kotlinx.coroutines.flow.StateFlow

internal interface AirLlmProxyBackendDescriptorState {
  val descriptor: StateFlow<EelDescriptor?>

  fun projectOpened(project: Project)

  fun projectClosed(project: Project)

  companion object {
    // Looked up in the service container on every access, not cached.
    val instance: AirLlmProxyBackendDescriptorState
      get() = service<AirLlmProxyBackendDescriptorState>()
  }
}
