/*
 * Once the application has initialized, this requests the registrar service asynchronously, so its
 * constructor runs and starts turning Gateway connectors into daemon connection providers.
 */
package com.intellij.gateway.daemon.bridge

import com.intellij.ide.ApplicationInitializedListener
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx

class GatewayConnectorBridgeActivity : ApplicationInitializedListener {

  override suspend fun execute() {
    val application = ApplicationManager.getApplication()
    (application as ComponentManagerEx).getServiceAsync(LegacyGatewayDaemonConnectionProviderRegistrar::class.java)
  }
}
