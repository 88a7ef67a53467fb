/*
 * Registers the AirIdeMcpApi remote API so RPC clients can reach it, backed by the AirIdeMcpApi
 * service from the application.
 */
package com.intellij.air.acp.mcp

import com.intellij.air.shared.mcp.AirIdeMcpApi
import com.intellij.openapi.components.service
import com.intellij.platform.rpc.backend.RemoteApiProvider
import fleet.rpc.remoteApiDescriptor

internal class AirIdeMcpApiProvider : RemoteApiProvider {
  override fun RemoteApiProvider.Sink.remoteApis() = remoteApi(remoteApiDescriptor<AirIdeMcpApi>()) {
    service<AirIdeMcpApi>()
  }
}
