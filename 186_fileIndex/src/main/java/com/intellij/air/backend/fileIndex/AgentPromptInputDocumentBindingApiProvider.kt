/*
 * Registers the backend AgentPromptInputDocumentBindingApi for remote calls, with its
 * implementation looked up through service() inside the registration lambda.
 */
package com.intellij.air.backend.fileIndex

import com.intellij.air.shared.prompt.AgentPromptInputDocumentBindingApi
import com.intellij.openapi.components.service
import com.intellij.platform.rpc.backend.RemoteApiProvider
import fleet.rpc.remoteApiDescriptor

internal class AgentPromptInputDocumentBindingApiProvider : RemoteApiProvider {
  override fun RemoteApiProvider.Sink.remoteApis() {
    remoteApi(remoteApiDescriptor<AgentPromptInputDocumentBindingApi>()) {
      service<AgentPromptInputDocumentBindingApi>()
    }
  }
}
