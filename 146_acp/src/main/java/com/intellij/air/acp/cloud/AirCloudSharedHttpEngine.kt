package com.intellij.air.acp.cloud

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service

import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.java.Java

import org.jetbrains.annotations.ApiStatus

/**
 * AIR's single Ktor [engine], shared by the cloud SDK clients. It is closed when the service is disposed.
 */
@Service(Service.Level.APP)
@ApiStatus.Internal
internal class AirCloudSharedHttpEngine : Disposable {
  /**
   * A single engine serves every cloud SDK client for the life of the application.
   */
  val engine: HttpClientEngine = Java.create()

  /**
   * Closing the engine here affects every client that shares it.
   */
  override fun dispose() {
    engine.close()
  }
}
