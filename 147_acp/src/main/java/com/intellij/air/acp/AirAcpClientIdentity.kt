package com.intellij.air.acp

import com.agentclientprotocol.model.Implementation
import com.intellij.ide.plugins.cl.PluginAwareClassLoader
import com.intellij.openapi.application.ApplicationInfo
import com.intellij.openapi.application.ApplicationNamesInfo
import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.PlatformUtils

/** The ACP client-name prefix reserved for Air plugin clients. */
const val AIR_ACP_CLIENT_NAME_PREFIX = "air-plugin"

/**
 * Keeps the reported version in the `pluginVersion:ideBuild` form when the real plugin version
 * cannot be resolved.
 */
private const val UNKNOWN_PLUGIN_VERSION = "0.0.0"

/**
 * Returns Air's ACP client identity for the running IDE.
 *
 * The client `title` is the application's full name.
 */
fun airAcpImplementation(): Implementation {
  val applicationInfo = ApplicationInfo.getInstance()
  // With an unresolved plugin version, the version reads `0.0.0:` followed by the build string
  // without its product code.
  return airAcpImplementation(
    ideName = currentIdeName(),
    ideBuild = applicationInfo.build.asStringWithoutProductCode(),
    pluginVersion = currentAirPluginVersion,
    title = applicationInfo.fullApplicationName,
  )
}

/**
 * The two community editions get fixed names. Every other product uses its lowercased product
 * name.
 */
private fun currentIdeName(): String =
  when {
    PlatformUtils.isIdeaCommunity() -> "idea-community"
    PlatformUtils.isPyCharmCommunity() -> "pycharm-community"
    else -> ApplicationNamesInfo.getInstance().productName.lowercase()
  }

/**
 * Builds the ACP `clientInfo` identity from explicitly provided components.
 */
fun airAcpImplementation(
  ideName: String,
  ideBuild: String,
  pluginVersion: String,
  title: String? = null,
): Implementation =
  Implementation(
    name = "$AIR_ACP_CLIENT_NAME_PREFIX:$ideName",
    version = "$pluginVersion:$ideBuild",
    title = title,
  )

/**
 * Resolves the plugin version from [loader], or null when it is not a plugin class loader.
 */
fun airPluginVersion(loader: ClassLoader): String? =
  (loader as? PluginAwareClassLoader)?.pluginDescriptor?.version

/**
 * Air's plugin version, or [UNKNOWN_PLUGIN_VERSION] outside a plugin class loader.
 */
private val currentAirPluginVersion: String by lazy {
  // Going through the anchor class reaches the class loader that loaded this file. The lazy
  // delegate resolves it once, so the warning is logged at most once.
  val classLoader = AirAcpClientIdentityAnchor::class.java.classLoader
  airPluginVersion(classLoader)
    ?: run {
      // Only the fallback path logs. A resolved version is used silently.
      Logger.getInstance(AirAcpClientIdentityAnchor::class.java)
        .warn("The Air plugin version is unknown outside a plugin class loader; the ACP client identity reports $UNKNOWN_PLUGIN_VERSION")
      UNKNOWN_PLUGIN_VERSION
    }
}
