/*
 * Registers the backend implementation of the TUI thread API with the RPC layer; each call of the
 * factory lambda builds a new BackendAgentThreadTuiApi.
 */
package com.intellij.air.backend.session.view.tui

import com.intellij.air.shared.session.view.tui.AgentThreadTuiBackendApi
import com.intellij.platform.rpc.backend.RemoteApiProvider
import fleet.rpc.remoteApiDescriptor

internal class AgentThreadTuiRemoteApiProvider : RemoteApiProvider {
  override fun RemoteApiProvider.Sink.remoteApis() {
    remoteApi(remoteApiDescriptor<AgentThreadTuiBackendApi>()) {
      BackendAgentThreadTuiApi()
    }
  }
}
