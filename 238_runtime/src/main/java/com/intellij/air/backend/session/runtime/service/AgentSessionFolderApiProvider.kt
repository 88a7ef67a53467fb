/*
 * Registers both session-folder remote APIs with the platform RPC layer, pairing each shared API
 * descriptor with a lambda that builds its backend implementation.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.session.AgentSessionFolderApi
import com.intellij.air.shared.session.AgentSessionFolderStateApi
import com.intellij.platform.rpc.backend.RemoteApiProvider
import fleet.rpc.remoteApiDescriptor

class AgentSessionFolderApiProvider : RemoteApiProvider {
  override fun RemoteApiProvider.Sink.remoteApis() {
    remoteApi(remoteApiDescriptor<AgentSessionFolderStateApi>()) { BackendAgentSessionFolderStateApi() }
    remoteApi(remoteApiDescriptor<AgentSessionFolderApi>()) { BackendAgentSessionFolderApi() }
  }
}
