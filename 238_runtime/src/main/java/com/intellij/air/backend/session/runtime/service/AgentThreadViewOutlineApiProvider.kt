/*
 * Registers AgentThreadViewOutlineApi with the RPC backend, bound to an
 * AgentThreadViewOutlineApiImpl created by the given lambda.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.session.AgentThreadViewOutlineApi
import com.intellij.platform.rpc.backend.RemoteApiProvider

import fleet.rpc.remoteApiDescriptor

internal class AgentThreadViewOutlineApiProvider : RemoteApiProvider {
  override fun RemoteApiProvider.Sink.remoteApis() {
    remoteApi(remoteApiDescriptor<AgentThreadViewOutlineApi>()) {
      AgentThreadViewOutlineApiImpl()
    }
  }
}
