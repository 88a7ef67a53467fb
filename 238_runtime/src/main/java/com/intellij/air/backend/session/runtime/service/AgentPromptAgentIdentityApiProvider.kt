/*
 * Registers AgentPromptAgentIdentityApi as a remote API. The registration lambda builds an
 * AgentPromptAgentIdentityApiImpl to serve it.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.session.AgentPromptAgentIdentityApi
import com.intellij.platform.rpc.backend.RemoteApiProvider
import fleet.rpc.remoteApiDescriptor

internal class AgentPromptAgentIdentityApiProvider : RemoteApiProvider {
  override fun RemoteApiProvider.Sink.remoteApis() {
    remoteApi(remoteApiDescriptor<AgentPromptAgentIdentityApi>()) {
      AgentPromptAgentIdentityApiImpl()
    }
  }
}
