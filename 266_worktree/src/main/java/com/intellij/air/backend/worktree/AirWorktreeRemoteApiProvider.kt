/*
 * Registers the worktree backend API with RPC; the implementation is looked up as an application
 * service when the RPC layer invokes the factory lambda.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.shared.worktree.AirWorktreeBackendApi
import com.intellij.openapi.components.service
import com.intellij.platform.rpc.backend.RemoteApiProvider
import fleet.rpc.remoteApiDescriptor

/**
 * 向 RPC 注册 [AirWorktreeBackendApi]，实现取自应用级服务。
 */
class AirWorktreeRemoteApiProvider : RemoteApiProvider {
  override fun RemoteApiProvider.Sink.remoteApis() {
    remoteApi(remoteApiDescriptor<AirWorktreeBackendApi>()) {
      service<AirWorktreeBackendApi>()
    }
  }
}
