/*
 * Runs a thin client connection until it is cancelled, and supplies a remote license when the
 * connection is a remote-dev one. For remote dev, the licensed product comes from the host's
 * product info, and plugin descriptors ask the host over the protocol whether each plugin is
 * licensed. A license is then registered under the session id for as long as a LifetimeDefinition
 * lives. The caller's block gets that license, or null for other connections, and both paths then
 * suspend until cancellation. License checks and licensing facade updates go back to the host
 * through the unattended host control model.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.ide.licensing.LicensedProduct
import com.intellij.ide.licensing.remote.HostPluginProduct
import com.intellij.ide.licensing.remote.PluginRemoteLicense
import com.intellij.ide.licensing.remote.ProductRemoteLicense
import com.intellij.ide.licensing.remote.RemoteLicense
import com.intellij.ide.licensing.remote.RemoteLicenseLoader
import com.intellij.ide.licensing.remote.RemoteLicenseRegistry
import com.intellij.ide.licensing.remote.RemoteLicensedPlugin
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.removeUserData
import com.intellij.platform.split.connection.impl.CodeWithMeConnectionData
import com.intellij.platform.split.connection.impl.SelfSignedCertificate
import com.intellij.ui.LicensingFacade
import com.intellij.util.Producer
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.codeWithMeUnattendedHostControlModel
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.connection.ProtocolConnectionData
import com.jetbrains.thinclient.connection.exception.UnableToConnectException
import com.jetbrains.thinclient.connection.util.getCertExtensionValue
import com.jetbrains.thinclient.ui.DisconnectHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext

object ThinClientConnector {
  private val logger = Logger.getInstance(ThinClientConnector::class.java)

  /**
   * Never returns normally: it ends only through cancellation or an exception thrown by block or
   * by setup.
   */
  suspend fun connect(
    data: ProtocolConnectionData,
    block: suspend (RemoteLicense?) -> Unit,
  ): Nothing {
    if (data.connectionData.isRemoteDev) {
      runConnection(data, block)
    }
    else {
      // Non-remote-dev connections get no license, so block receives null and the call then waits
      // to be cancelled.
      coroutineScope {
        block(null)
        awaitCancellation()
      }
    }
  }

  private suspend fun runConnection(
    data: ProtocolConnectionData,
    block: suspend (RemoteLicense?) -> Unit,
  ): Nothing {
    val connectionData = data.connectionData
    val productInfo = data.productInfo
    // Throws before anything is registered, so a failure here leaves nothing to clean up.
    val product = LicensedProduct.fromPlatformPrefix(productInfo.effectivePlatformPrefix)
                  ?: throw UnableToConnectException.UndeterminedProductCodeException(productInfo)
    val protocol = data.protocol
    val plugins = createPlugins(protocol, productInfo)
    val registry = RemoteLicenseRegistry.getInstance()
    val sessionId = data.connectionData.sessionId
    val key = RemoteLicenseRegistry.SESSION_ID_KEY
    // Owns the license registration: terminating it runs the bracket's closing action, which
    // unregisters the license.
    val definition = LifetimeDefinition()
    try {
      val lifetime = definition.lifetime
      // the license stays registered for the session until the lifetime terminates
      val license = lifetime.bracketOrThrow(
        { registerLicense(key, data, registry, connectionData, protocol, productInfo, product, plugins) },
        { unregisterLicense(registry, sessionId, key) },
      )
      // block runs inside an IO context, but with the caller's own context laid over it, so the
      // caller's dispatcher applies again.
      val callerContext = coroutineContext
      withContext(Dispatchers.IO) {
        withContext(callerContext) {
          block(license)
        }
      }
      // Keeps the license registered until the coroutine is cancelled, and the finally block then
      // releases it.
      awaitCancellation()
    }
    finally {
      definition.terminate()
    }
  }

  private fun createLicense(
    protocol: IProtocol,
    productInfo: SelfSignedCertificate.ProductInfo,
    product: LicensedProduct,
    plugins: List<RemoteLicensedPlugin>,
    flsUrl: String?,
  ): RemoteLicense {
    // Both handlers capture protocol so the license can report results for a project back to the
    // host.
    val licenseCheckHandler: (Project, Boolean) -> Unit = { project, isValid -> handleLicenseCheck(protocol, project, isValid) }
    val licensingFacadeHandler: (Project, LicensingFacade) -> Unit = { project, facade -> publishLicensingFacade(protocol, project, facade) }
    val configDir = PathManager.getOriginalConfigDir().toFile()
    val licenseFuture = RemoteLicenseLoader.loadAsync(ProjectManager.getInstance().defaultProject)
    // A CE host that carries the host plugin product code gets a plugin-based license; any other
    // host gets a product license, which also takes the release date and host stamp.
    if (productInfo.isCE && productInfo.plugins.any { it.productCode == HostPluginProduct.productCode }) {
      return PluginRemoteLicense(product, productInfo.releaseVersion, productInfo.name, plugins, flsUrl, licenseFuture,
                                 licenseCheckHandler, licensingFacadeHandler, configDir)
    }
    return ProductRemoteLicense(product, productInfo.releaseDate, productInfo.releaseVersion, productInfo.name,
                                productInfo.hostStamp, plugins, flsUrl, licenseFuture,
                                licenseCheckHandler, licensingFacadeHandler, configDir)
  }

  private fun createPlugins(protocol: IProtocol, productInfo: SelfSignedCertificate.ProductInfo): List<RemoteLicensedPlugin> {
    // Each host plugin becomes one descriptor, whose Producer asks the host again each time it is
    // invoked rather than caching the answer.
    val plugins = productInfo.plugins.map { plugin ->
      logger.debug { plugin.name }
      val id = PluginId.getId(plugin.id)
      RemoteLicensedPlugin.of(plugin.name, id, plugin.productCode, plugin.releaseDate, plugin.releaseVersion, plugin.optional,
                              Producer { isPluginLicensedOnHost(protocol, id) })
    }
    logger.debug { plugins.size.toString() }
    return plugins
  }

  private fun registerLicense(
    key: Key<String>,
    data: ProtocolConnectionData,
    registry: RemoteLicenseRegistry,
    connectionData: CodeWithMeConnectionData,
    protocol: IProtocol,
    productInfo: SelfSignedCertificate.ProductInfo,
    product: LicensedProduct,
    plugins: List<RemoteLicensedPlugin>,
  ): RemoteLicense {
    // The session id stored on the application here is removed again by unregisterLicense.
    application.putUserData(key, data.connectionData.sessionId)
    val sessionId = connectionData.sessionId
    // The factory ignores its argument; the FLS URL is read from a certificate extension and may
    // be null.
    val licenseFactory: (String) -> RemoteLicense = { _ ->
      createLicense(protocol, productInfo, product, plugins,
                    getCertExtensionValue(data.certificate, SelfSignedCertificate.flsUrlIdentifier.id))
    }
    return registry.register(sessionId, licenseFactory)
  }

  private fun unregisterLicense(registry: RemoteLicenseRegistry, sessionId: String, key: Key<String>?) {
    registry.unregister(sessionId)
    // runConnection always passes SESSION_ID_KEY, so the non-null assertion holds on that path.
    application.removeUserData(key!!)
  }

  private fun handleLicenseCheck(protocol: IProtocol, project: Project, isValid: Boolean) {
    // Because of short-circuiting, the host is asked only when the local result is valid. The host
    // call blocks the calling thread, and a false answer from either side forces a disconnect.
    if (!isValid || !runBlockingCancellable { protocol.codeWithMeUnattendedHostControlModel.checkLicense.startSuspending(Unit) }) {
      DisconnectHelper.forceDisconnect()
    }
  }

  private fun publishLicensingFacade(protocol: IProtocol, project: Project, facade: LicensingFacade) {
    // Publishes the facade to the host as JSON by setting the model's property.
    protocol.codeWithMeUnattendedHostControlModel.licensingFacadeJson.set(facade.toJson())
  }

  private fun isPluginLicensedOnHost(protocol: IProtocol, id: PluginId): Boolean {
    // Blocks the calling thread until the host answers, and cancellation can interrupt the wait.
    return runBlockingCancellable {
      protocol.codeWithMeUnattendedHostControlModel.isPluginLicensed.startSuspending(id.idString)
    }
  }
}
