/*
 * Registers the backend implementation of FigmaAiAssistantInstallerApi with the platform's remote
 * API sink, supplying a lambda that builds BackendFigmaAiAssistantInstallerApi.
 */
package com.intellij.figma.backend.rpc

import com.intellij.figma.shared.rpc.FigmaAiAssistantInstallerApi
import com.intellij.platform.rpc.backend.RemoteApiProvider
import fleet.rpc.remoteApiDescriptor

class FigmaBackendRemoteApisProvider : RemoteApiProvider {
    override fun RemoteApiProvider.Sink.remoteApis() {
        remoteApi(remoteApiDescriptor<FigmaAiAssistantInstallerApi>()) {
            BackendFigmaAiAssistantInstallerApi()
        }
    }
}
