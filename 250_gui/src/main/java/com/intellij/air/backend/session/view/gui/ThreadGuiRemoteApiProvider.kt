/*
 * Registers the backend implementations of the two thread GUI remote APIs with the platform RPC
 * layer. Each descriptor is bound to a lambda that builds its backend object. The main API gets
 * the session identity registry service.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.shared.session.view.gui.ThreadGuiApi
import com.intellij.air.shared.session.view.gui.ThreadGuiPreparedSessionApi
import com.intellij.platform.rpc.backend.RemoteApiProvider
import fleet.rpc.remoteApiDescriptor

internal class ThreadGuiRemoteApiProvider : RemoteApiProvider {
  override fun RemoteApiProvider.Sink.remoteApis() {
    remoteApi(remoteApiDescriptor<ThreadGuiApi>()) {
      BackendThreadGuiApi(
        identityRegistry = SessionIdentityRegistryService.getInstance(),
      )
    }
    remoteApi(remoteApiDescriptor<ThreadGuiPreparedSessionApi>()) {
      BackendThreadGuiPreparedSessionApi()
    }
  }
}
