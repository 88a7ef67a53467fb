/*
 * Opens and holds a license session for a split-mode frontend connection, or skips licensing when
 * the connection is not remote development. connect sends remote-dev connections to launchTW,
 * which resolves the product code, builds plugin descriptors and opens the session through
 * LicenseSessionManager inside a lifetime bracket, so termination releases the session and clears
 * the application user data entry. The session handle is either a plugin or a product session,
 * chosen from the host product info. Its callbacks push license results back over the protocol and
 * force a disconnect when confirmation fails. Both paths suspend until the coroutine is cancelled.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.ide.licensing.ProductCode
import com.intellij.ide.licensing.session.LicenseSession
import com.intellij.ide.licensing.session.LicenseSessionManager
import com.intellij.ide.licensing.session.LicensedPluginDescriptor
import com.intellij.ide.licensing.session.LicensingFacadeLoader
import com.intellij.ide.licensing.session.PluginLicenseSession
import com.intellij.ide.licensing.session.ProductLicenseSession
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
import com.intellij.platform.split.connection.impl.SelfSignedCertificate.ProductInfo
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
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

/**
 * Opens the license session of a split-mode frontend for a protocol connection.
 */
object FrontendSessionLauncher {
  private val LOG = Logger.getInstance(FrontendSessionLauncher::class.java)

  /**
   * For remote development connections a license session is opened and handed to [transformReference];
   * otherwise [transformReference] gets no session. Never returns normally.
   */
  suspend fun connect(connectionData: ProtocolConnectionData,
                      transformReference: (LicenseSession?, CoroutineContext) -> Unit): Nothing {
    // The non-remote-dev path still calls transformReference, with a null session, and then
    // suspends forever, so the Nothing return type holds on both branches.
    if (connectionData.connectionData.isRemoteDev) {
      launchTW(connectionData, transformReference)
    }
    else {
      coroutineScope {
        transformReference(null, coroutineContext)
        awaitCancellation()
      }
    }
  }

  /**
   * Opens a license session bound to a new lifetime and keeps it until the coroutine is cancelled.
   */
  private suspend fun launchTW(
    connectionData: ProtocolConnectionData,
    transformReference: (LicenseSession?, CoroutineContext) -> Unit,
  ): Nothing {
    val codeWithMeConnectionData = connectionData.connectionData
    val productInfo = connectionData.productInfo
    // A platform prefix with no matching product code aborts here, before any session is opened or
    // any user data is written.
    val productCode = ProductCode.fromPlatformPrefix(productInfo.effectivePlatformPrefix)
                      ?: throw UnableToConnectException.UndeterminedProductCodeException(productInfo)
    val protocol = connectionData.protocol

    val plugins = buildPluginList(protocol, productInfo)
    val sessionManager = LicenseSessionManager.getInstance()
    val sessionId = connectionData.connectionData.sessionId
    val sessionIdKey = CLIENT_SESSION_ID_KEY

    // The lifetime owns the session. bracketOrThrow runs startSession now and registers
    // closeSession for termination. The finally block terminates the lifetime even when
    // cancellation ends awaitCancellation, so the session is always released on the way out.
    val lifetimeDefinition = LifetimeDefinition()
    try {
      val lifetime = lifetimeDefinition.lifetime
      val session = lifetime.bracketOrThrow(
        { startSession(sessionIdKey, connectionData, sessionManager, codeWithMeConnectionData, protocol, productInfo, productCode, plugins) },
        { closeSession(sessionManager, sessionId, sessionIdKey) })
      // The caller's context is captured before switching to IO, so transformReference receives
      // the launching coroutine's context rather than the IO dispatcher's.
      val context = coroutineContext
      withContext(Dispatchers.IO) {
        transformReference(session, context)
      }
      // Keeps the session open for as long as the caller's coroutine stays active.
      awaitCancellation()
    }
    finally {
      lifetimeDefinition.terminate()
    }
  }

  private fun createFlsSession(protocol: IProtocol,
                               productInfo: ProductInfo,
                               productCode: ProductCode,
                               plugins: List<LicensedPluginDescriptor>,
                               connectionData: ProtocolConnectionData,
                               userAgent: String): LicenseSession {
    // The string passed on as the session's user agent is the value of the certificate extension
    // whose id comes from flsUrlIdentifier.
    val secondaryConnectionCertificate = connectionData.certificate
    val flsUrlIdentifier = SelfSignedCertificate.flsUrlIdentifier
    return createSessionHandle(protocol, productInfo, productCode, plugins,
                               secondaryConnectionCertificate.getCertExtensionValue(flsUrlIdentifier.id))
  }


  private fun createSessionHandle(
    protocol: IProtocol,
    productInfo: ProductInfo,
    productCode: ProductCode,
    plugins: List<LicensedPluginDescriptor>,
    userAgent: String,
  ): LicenseSession {
    // Each license check result is routed to disconnectIfNeeded, bound to this connection's
    // protocol.
    val licenseCheckHandler: (Project, Boolean) -> Unit = { project, licenseValid ->
      disconnectIfNeeded(protocol, project, licenseValid)
    }

    val licensingFacadeHandler: (Project, LicensingFacade) -> Unit = { project, licenseFacade ->
      setLicensingFacadeJson(protocol, project, licenseFacade)
    }

    // The config path and the facade loader are resolved against the original config dir and the
    // default project, so neither depends on an open project.
    val configPath = PathManager.getOriginalConfigDir().toFile()
    val facadeFuture = LicensingFacadeLoader.load(ProjectManager.getInstance().defaultProject)

    // community builds that ship a plugin with this product code get a plugin session
    val handle = if (productInfo.isCE &&
                     productInfo.plugins.firstOrNull { it.productCode == ProductCode.LICENSED_PLUGIN.code } != null) {
      // A plugin session takes no release date or host stamp, while ProductLicenseSession below
      // receives both.
      PluginLicenseSession(
        productCode,
        productInfo.releaseVersion,
        productInfo.name,
        plugins,
        userAgent,
        facadeFuture,
        licenseCheckHandler,
        licensingFacadeHandler,
        configPath
      )
    }
    else {
      ProductLicenseSession(
        productCode,
        productInfo.releaseDate,
        productInfo.releaseVersion,
        productInfo.name,
        productInfo.hostStamp,
        plugins,
        userAgent,
        facadeFuture,
        licenseCheckHandler,
        licensingFacadeHandler,
        configPath
      )
    }
    return handle
  }


  /**
   * Each host plugin becomes a descriptor whose enabled state is a Producer, so the host is
   * queried through isPluginEnabled each time the producer is invoked, not once at build time.
   */
  private fun buildPluginList(protocol: IProtocol, productInfo: ProductInfo): List<LicensedPluginDescriptor> {
    val plugins = productInfo.plugins.map { plugin ->
      LOG.debug { plugin.name }
      val id = PluginId.getId(plugin.id)
      LicensedPluginDescriptor.create(plugin.name, id, plugin.productCode, plugin.releaseDate, plugin.releaseVersion,
                                      plugin.optional, Producer { isPluginEnabled(protocol, id) })
    }
    LOG.debug { "${plugins.size}" }
    return plugins
  }

  private fun disconnectIfNeeded(protocol: IProtocol, project: Project, licenseValid: Boolean) {
    // An invalid license disconnects at once without contacting the host. A valid one still
    // disconnects unless requestLicenseConfirmation returns true. The confirmation blocks the
    // calling thread via runBlockingCancellable.
    val isConfirmed = if (licenseValid)
      runBlockingCancellable {
        requestLicenseConfirmation(protocol)
      }
    else
      false

    if (!isConfirmed) {
      DisconnectHelper.forceDisconnect()
    }
  }

  private fun setLicensingFacadeJson(protocol: IProtocol, project: Project, licenseFacade: LicensingFacade) {
    // The facade is serialized with toJson and set on the protocol's unattended host control model
    // property, replacing any earlier value.
    val property = protocol.codeWithMeUnattendedHostControlModel.licensingFacadeJson
    property.set(licenseFacade.toJson())
  }


  private fun startSession(
    sessionIdKey: Key<String>,
    connectionData: ProtocolConnectionData,
    launcherSession: LicenseSessionManager,
    codeWithMeConnectionData: CodeWithMeConnectionData,
    protocol: IProtocol,
    productInfo: ProductInfo,
    productCode: ProductCode,
    plugins: List<LicensedPluginDescriptor>,
  ): LicenseSession {
    LOG.debug { "" }
    // The id is stored on the application before the session is created, and closeSession removes
    // it again. The factory lambda gets its user agent from the session manager.
    application.putUserData(sessionIdKey, connectionData.connectionData.sessionId)

    val sessionId = codeWithMeConnectionData.sessionId
    return launcherSession.getOrCreateSession(sessionId) { userAgent: String ->
      createFlsSession(protocol, productInfo, productCode, plugins, connectionData, userAgent)
    }
  }


  private fun closeSession(launcherSession: LicenseSessionManager, sessionId: String, sessionIdKey: Key<String>?) {
    // Teardown runs in the reverse order of startSession: the session is released first, then the
    // user data entry is removed.
    launcherSession.releaseSession(sessionId)
    application.removeUserData(sessionIdKey!!)
  }


  private fun isPluginEnabled(protocol: IProtocol, pluginId: PluginId): Boolean {
    // runBlockingCancellable bridges the suspend host query into the synchronous Producer,
    // blocking the calling thread until it answers.
    return runBlockingCancellable {
      isPluginLicensedOnHost(protocol, pluginId)
    }
  }
}
