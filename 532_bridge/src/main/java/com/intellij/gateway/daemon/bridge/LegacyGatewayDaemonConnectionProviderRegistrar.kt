/*
 * This application service mirrors the current Gateway connectors as daemon connection providers,
 * but only when legacy providers are enabled. At startup and on each connector change, it disposes
 * the previous batch and registers a new provider for each connector, skipping the ssh connector.
 */
package com.intellij.gateway.daemon.bridge

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.util.Disposer
import com.intellij.platform.daemon.connection.api.DaemonConnectionProvider
import com.intellij.platform.daemon.connection.isLegacyConnectionProvidersEnabled
import com.jetbrains.gateway.api.GatewayConnector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Service(Service.Level.APP)
class LegacyGatewayDaemonConnectionProviderRegistrar(cs: CoroutineScope) : Disposable {
  /**
   * Parent of the registered extensions, so disposing it unregisters the whole batch at once.
   */
  private var providersDisposable = Disposer.newDisposable(this)

  init {
    cs.launch {
      if (isLegacyConnectionProvidersEnabled()) {
        GatewayConnector.onConnectorsChange { _, _ ->
          rebuildDaemonProviders()
        }
        rebuildDaemonProviders()
      }
    }
  }

  private fun rebuildDaemonProviders() {
    // The old registrations are removed first, so a rebuild does not stack new providers on top of
    // the previous ones.
    Disposer.dispose(providersDisposable)
    providersDisposable = Disposer.newDisposable(this)
    GatewayConnector.getConnectors()
      .filterNot { it.getConnectorId() == "ssh.connector" }
      .forEach { connector ->
        registerDaemonProvider(connector)
      }
  }

  private fun registerDaemonProvider(connector: GatewayConnector) {
    DaemonConnectionProvider.EP.point.registerExtension(GatewayDaemonConnectionProvider(connector), providersDisposable)
  }

  override fun dispose() {
  }
}
