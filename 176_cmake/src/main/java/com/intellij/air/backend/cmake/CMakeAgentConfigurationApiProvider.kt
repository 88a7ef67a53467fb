/*
 * Exposes the CMake agent configuration API to remote clients over RPC, answering calls with
 * whatever service is registered for that API interface.
 */
package com.intellij.air.backend.cmake

import com.intellij.air.shared.cmake.CMakeAgentConfigurationApi
import com.intellij.openapi.components.service
import com.intellij.platform.rpc.backend.RemoteApiProvider
import fleet.rpc.remoteApiDescriptor

internal class CMakeAgentConfigurationApiProvider : RemoteApiProvider {
  override fun RemoteApiProvider.Sink.remoteApis() {
    val descriptor = remoteApiDescriptor<CMakeAgentConfigurationApi>()
    remoteApi<CMakeAgentConfigurationApi>(descriptor) {
      // The service type is inferred from the API interface, so an implementation must be
      // registered under that interface.
      service()
    }
  }
}
