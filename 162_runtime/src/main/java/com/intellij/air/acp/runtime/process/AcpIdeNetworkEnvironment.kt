/*
 * Builds the proxy and CA certificate environment variables handed to ACP processes, reading IDE
 * settings through lambdas that can be replaced in the constructor. variablesFor runs on the IO
 * dispatcher, always adds the proxy variables, and adds the certificate variables only for a local
 * launch. The certificate bundle text last written is remembered in writtenBundle, so an unchanged
 * bundle whose file still exists is not written again.
 */
package com.intellij.air.acp.runtime.process

import com.intellij.air.acp.runtime.registry.AcpPaths
import com.intellij.credentialStore.Credentials
import com.intellij.credentialStore.isFulfilled
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.eel.provider.LocalEelDescriptor
import com.intellij.util.net.ProxyConfiguration
import com.intellij.util.net.ProxyConfiguration.ProxyProtocol.HTTP
import com.intellij.util.net.ProxyConfiguration.ProxyProtocol.SOCKS
import com.intellij.util.net.ProxyConfiguration.StaticProxyConfiguration
import com.intellij.util.net.ProxyCredentialStore
import com.intellij.util.net.ProxySettings
import com.intellij.util.net.ssl.CertificateManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import java.nio.file.Path
import java.security.cert.X509Certificate
import kotlin.io.path.createParentDirectories
import kotlin.io.path.exists
import kotlin.io.path.writeText

/**
 * Network-related environment variables for ACP processes, derived from IDE settings.
 *
 * When custom certificates are configured, the IDE root certificates are written to an IDE-managed PEM bundle
 * pointed to by the `NODE_EXTRA_CA_CERTS` and `SSL_CERT_FILE` variables.
 * Proxy settings from [ProxySettings] are exposed as the usual `HTTP_PROXY` / `HTTPS_PROXY` / `NO_PROXY` variables.
 */
@Service(Service.Level.APP)
class AcpIdeNetworkEnvironment(
  private val proxyConfiguration: () -> ProxyConfiguration = { ProxySettings.getInstance().proxyConfiguration },
  private val proxyCredentials: (ProxyConfiguration) -> Credentials? = {
    ProxyCredentialStore.getInstance().getCredentials(it)
  },
  private val customCertificates: () -> List<X509Certificate> = {
    CertificateManager.getInstance().customTrustManager.certificates
  },
  private val systemCertificates: () -> List<X509Certificate> = {
    CertificateManager.getInstance().trustManager.acceptedIssuers.asList()
  },
  private val certificateBundlePath: () -> Path = {
    service<AcpPaths>().baseDirOnHost.resolve("ide-ca-bundle.pem")
  },
) {
  // Volatile so a bundle recorded by one thread is seen by calls on another; null until the first
  // successful write.
  @Volatile
  private var writtenBundle: String? = null

  suspend fun variablesFor(eelDescriptor: EelDescriptor): Map<String, String> = withContext(Dispatchers.IO) {
    buildMap {
      putAll(proxyVariables())
      if (eelDescriptor == LocalEelDescriptor) {
        // The certificate bundle is a file on this machine, so we can point to it only for a local launch.
        putAll(certificateVariables())
      }
    }
  }

  private fun proxyVariables(): Map<String, String> {
    // Only a static configuration produces variables; any other configuration type returns an
    // empty map, so no proxy variables are set.
    val configuration = proxyConfiguration() as? StaticProxyConfiguration ?: return emptyMap()
    val url = proxyUrl(configuration)
    return buildMap {
      // Upper and lower case names are both set because tools differ in which spelling they read;
      // HTTPS traffic is sent to the same proxy URL.
      put("HTTP_PROXY", url)
      put("http_proxy", url)
      put("HTTPS_PROXY", url)
      put("https_proxy", url)
      // Exceptions are split on commas and trimmed, entries for which noProxyEntry returns null
      // are dropped, and if nothing remains neither NO_PROXY nor no_proxy is set.
      configuration.exceptions.split(',')
        .mapNotNull { noProxyEntry(it.trim()) }
        .joinToString(",")
        .takeIf { it.isNotEmpty() }
        ?.let {
          put("NO_PROXY", it)
          put("no_proxy", it)
        }
    }
  }

  private fun proxyUrl(configuration: StaticProxyConfiguration): String {
    val scheme = when (configuration.protocol) {
      HTTP -> "http"
      SOCKS -> "socks5"
    }
    // Credentials are used only when isFulfilled holds; a missing user name or password becomes an
    // empty part before encodeUserInfo, giving user:password@.
    val credentials = proxyCredentials(configuration)?.takeIf { it.isFulfilled() }
    val auth = if (credentials != null) {
      "${encodeUserInfo(credentials.userName ?: "")}:${encodeUserInfo(credentials.passwordAsString ?: "")}@"
    }
    else {
      ""
    }
    return "$scheme://$auth${configuration.host}:${configuration.port}"
  }

  private fun certificateVariables(): Map<String, String> {
    val custom = customCertificates()
    // Without any custom certificates there is nothing to add.
    if (custom.isEmpty()) {
      return emptyMap()
    }
    // System issuers come first and custom ones follow; distinct removes equal certificates, so a
    // custom certificate already trusted by the system appears once.
    val certificates = (systemCertificates() + custom).distinct()
    val bundle = certificates.joinToString(separator = "") { certificateBundleEntry(it) }
    val path = certificateBundlePath()
    // The write is skipped only when this instance already wrote identical text and the file is
    // still present; a deleted file is written again.
    if (writtenBundle == bundle && path.exists()) {
      return mapOf("NODE_EXTRA_CA_CERTS" to path.toString(), "SSL_CERT_FILE" to path.toString())
    }
    try {
      // Parent directories are created first so the write also succeeds when the base directory
      // does not exist yet.
      path.createParentDirectories().writeText(bundle)
    }
    catch (e: IOException) {
      logger.warn("Failed to write the certificate bundle $path for an ACP process", e)
      // On failure no certificate variables are returned and writtenBundle stays unchanged, so the
      // next call tries the write again.
      return emptyMap()
    }
    writtenBundle = bundle
    logger.info("Wrote ${certificates.size} IDE root certificate(s), ${custom.size} of them custom, to $path")
    // Both variables point to the same file.
    return mapOf("NODE_EXTRA_CA_CERTS" to path.toString(), "SSL_CERT_FILE" to path.toString())
  }
}
