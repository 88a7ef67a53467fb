/*
 * Registers the Air agent-extensions RPC endpoint by binding its generated descriptor to the
 * application-level service that implements AirAgentExtensionsApi.
 */
package com.intellij.air.acp.aiagentextensions

import com.intellij.air.acp.shared.AirAgentExtensionsApi
import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.platform.rpc.backend.RemoteApiProvider

internal class AirAgentExtensionsApiProvider : RemoteApiProvider {
  override fun RemoteApiProvider.Sink.remoteApis() {
    // A null descriptor means no generated RPC stub exists, so registration stops immediately.
    val descriptor = AirAgentExtensionsApi._generated_RemoteApiDescriptor
                     ?: error("Couldn't get remoteApiDescriptor for ${AirAgentExtensionsApi::class}, enable RPC plugin")
    remoteApi(descriptor) {
      val serviceClass = AirAgentExtensionsApi::class.java
      val instance = ApplicationManager.getApplication().getService(serviceClass)
      // The error includes the class loader and client id to help explain why the service lookup
      // returned null.
      instance
      ?: throw RuntimeException("Cannot find service ${serviceClass.name} (classloader=${serviceClass.classLoader}, client=${ClientId.currentOrNull})")
    }
  }
}
