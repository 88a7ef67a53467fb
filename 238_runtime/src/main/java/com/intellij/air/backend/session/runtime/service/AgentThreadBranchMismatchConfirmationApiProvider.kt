/*
 * Registers the branch-mismatch confirmation API with the platform's remote API sink, binding its
 * descriptor to the backend implementation.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.session.AgentThreadBranchMismatchConfirmationApi
import com.intellij.platform.rpc.backend.RemoteApiProvider
import fleet.rpc.remoteApiDescriptor

class AgentThreadBranchMismatchConfirmationApiProvider : RemoteApiProvider {
  override fun RemoteApiProvider.Sink.remoteApis() {
    // Each call of this lambda builds a new implementation instance, which holds no state.
    remoteApi(remoteApiDescriptor<AgentThreadBranchMismatchConfirmationApi>()) {
      AgentThreadBranchMismatchConfirmationApiImpl()
    }
  }
}
