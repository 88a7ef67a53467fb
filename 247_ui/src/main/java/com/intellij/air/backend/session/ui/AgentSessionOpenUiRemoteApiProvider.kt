/*
 * Makes AgentSessionOpenUiApi callable over RPC by registering its descriptor with a factory for
 * the backend implementation.
 */
package com.intellij.air.backend.session.ui

import com.intellij.air.shared.session.openui.AgentSessionOpenUiApi
import com.intellij.platform.rpc.backend.RemoteApiProvider

import fleet.rpc.remoteApiDescriptor

internal class AgentSessionOpenUiRemoteApiProvider : RemoteApiProvider {
  override fun RemoteApiProvider.Sink.remoteApis() {
    remoteApi(remoteApiDescriptor<AgentSessionOpenUiApi>()) {
      // Builds the implementation served under that descriptor.
      BackendAgentSessionOpenUiApi()
    }
  }
}
