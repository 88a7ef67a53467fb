package com.intellij.platform.frontend.split.connection.util

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.frontend.split.base.core.ThinClientId
import com.intellij.platform.frontend.split.connection.certificate.ClientTrustManager
import com.intellij.platform.frontend.split.connection.exception.MissingFingerprintException
import com.intellij.platform.split.connection.TransportType
import com.intellij.platform.split.connection.base.SelfSignedCertificate
import com.intellij.platform.split.connection.impl.ExpectedFingerprint
import com.intellij.platform.split.connection.network.TransportProtocol
import com.intellij.platform.split.connection.protocol.transport.SocketStreamTransport
import com.intellij.platform.split.connection.protocol.transport.StreamTransport
import com.intellij.platform.split.connection.protocol.transport.TransportWrapperImpl
import com.intellij.platform.split.connection.protocol.transport.creator.TransportCreator
import com.intellij.platform.split.connection.protocol.transport.creator.TransportCreatorImpl
import com.intellij.platform.split.connection.protocol.transport.tls.TlsData
import com.intellij.platform.split.statistics.InstallIdHolder
import com.intellij.remoteDev.util.LocalUserSettings
import com.intellij.util.withFragment
import com.intellij.util.getFragmentParameters
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import org.bouncycastle.asn1.x500.X500NameBuilder
import org.bouncycastle.asn1.x500.style.BCStyle
import org.jetbrains.annotations.ApiStatus
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI

private val logger: Logger = logger<ClientTransportCreationUtil>()

object ClientTransportCreationUtil {
  fun defineTcpTransport(parentLifetime: Lifetime, url: URI, tlsData: TlsData): TransportCreator? {
    val id = url.withFragment(null).toString()
    return defineTransportCreator(
      parentLifetime, id, url,
      ({ urlToValidate: URI ->
        require(urlToValidate.port > 0) { "Port must be specified in tcp:// connection url: $urlToValidate" }
        // Both checks run inside defineTransportCreator's try block, so a missing port (URI.port
        // is -1) or a wrong scheme ends in a logged error and a null creator, not a thrown
        // exception.
        require(urlToValidate.scheme == "tcp") { "Tcp wire should be created with \"tcp\" scheme in url. url: $urlToValidate" }
      }),
      TransportProtocol.TCP, TransportType.DirectTcp,
      tlsData, { transportLifetime ->
        val proxyPort: Int? = url.getFragmentParameters()["pp"]?.let {
          // A non-numeric pp value is logged and treated as absent, so the connection falls back
          // to a direct socket instead of failing.
          try {
            it.toInt()
          } catch (e: NumberFormatException) {
            logger.error("Wrong proxy port format: $it, trying to connect without proxy")
            null
          }
        }

        // Without a proxy port the socket dials the URL's host and port directly; with one, the
        // address is resolved here and passed, together with pp, to the local-proxy variant.
        val transport = when (proxyPort) {
          null -> {
            SocketStreamTransport.createForAddress(transportLifetime, id, InetSocketAddress(url.host, url.port))
          }

          else -> {
            val host = url.host
            val address = when (host) {
              "::" -> Inet6Address.getByName("::1")
              "[::]" -> Inet6Address.getByName("::1")
              "0.0.0.0" -> Inet4Address.getByName("127.0.0.1")
              else -> InetAddress.getByName(host)
            }
            SocketStreamTransport.createForAddressWithLocalProxy(transportLifetime, id, InetSocketAddress(address, url.port),
                                                                 proxyPort)
          }
        }
        transport
      }
    )
  }

  @ApiStatus.Internal
  fun defineTransportCreator(
    lifetime: Lifetime,
    id: String,
    url: URI,
    validator: (URI) -> Unit,
    transportProtocol: TransportProtocol,
    transportType: TransportType,
    tlsData: TlsData,
    transportCreator: (Lifetime) -> StreamTransport,
  ): TransportCreator? {
    logger.info("Start to define creators for transport of type '$transportProtocol (${transportType})' to address: $url")
    // The nested lifetime lets the catch block terminate it on failure without ending the caller's
    // lifetime.
    val creatorLifetime = lifetime.createNested()
    return try {
      // The validator runs before any creator is built, so an invalid URL never produces a
      // TransportCreatorImpl.
      validator(url)
      val creator = TransportCreatorImpl(id, transportType) { transportLifetime, streamTransportLifetime ->
        logger.info("Create a new transport of type '$transportProtocol (${transportType})'. isAlive: ${transportLifetime.isAlive}")
        // The caller's factory gets streamTransportLifetime, the same lifetime the wrapper
        // receives as its stream lifetime.
        TransportWrapperImpl(
          transportLifetime,
          streamTransportLifetime,
          id,
          tlsData,
          false,
          transportCreator(streamTransportLifetime)
        )
      }
      logger.info("Transport with type '$transportProtocol (${transportType})' is successfully defined.")
      creator
    }
    catch (t: Throwable) {
      // Every Throwable, including require failures from the validator, is logged here, the nested
      // lifetime is ended and null is returned, so callers must handle a null creator.
      logger.error("Can't define transport '$transportProtocol (${transportType})' to address '$url' due to exception: ${t.message}", t)
      creatorLifetime.terminate()
      null
    }
  }

  fun getTlsData(url: URI, sessionId: String, allowAnyFingerprint: Boolean = false): TlsData {
    logger.debug { "Collect TLS data for client connection (url: $url, session id: $sessionId)" }
    // With allowAnyFingerprint set, fp is never read, so a URL without it does not throw.
    // Otherwise a missing fp raises MissingFingerprintException before any certificate is
    // generated.
    val expectedFingerprint: ExpectedFingerprint =
    if (allowAnyFingerprint) {
      ExpectedFingerprint.Any
    }
    else {
      val fingerprintFragment = url.getFragmentParameters()["fp"]
                                ?: throw MissingFingerprintException("Unable to get TLS data, because Fingerprint is not specified in URL")
      ExpectedFingerprint.Specific(fingerprintFragment)
    }
    // jt is optional; when present, it goes into the client certificate subject as PSEUDONYM.
    val singleUseToken: String? = url.getFragmentParameters()["jt"]

    logger.debug { "Start creating a client certificate" }
    // The certificate is created once, and the TlsData supplier returns this same instance on
    // every call.
    val clientCertificate = createClientCertificate(sessionId, singleUseToken)

    return TlsData(false, ClientTrustManager(expectedFingerprint), { clientCertificate })
  }

  private fun createClientCertificate(sessionId: String, singleUseToken: String?): SelfSignedCertificate.SelfSignedCertificateData {
    val issuer = SelfSignedCertificate.cwmSessionCertificateData
    val keyPassword = issuer.value.keyPassword

    // The subject holds sessionId as SERIALNUMBER, the client id as UNIQUE_IDENTIFIER, the
    // anonymized install id as T and the local user name as CN.
    var subjectName = X500NameBuilder()
      .addRDN(BCStyle.SERIALNUMBER, sessionId)
      .addRDN(BCStyle.UNIQUE_IDENTIFIER, ThinClientId.getInstance().value)
      .addRDN(BCStyle.T, InstallIdHolder.getAnonymizedInstallId())
      .addRDN(BCStyle.CN, LocalUserSettings.getUserName())
    // addRDN returns the builder, so the reassignment only continues the chain. Without a token
    // the subject keeps four RDNs.
    if (singleUseToken != null) {
      subjectName = subjectName.addRDN(BCStyle.PSEUDONYM, singleUseToken)
    }

    // The issuer's key password and certificate, read from the lazily held session data, go to
    // generateNewCertificate together with the finished subject.
    return SelfSignedCertificate.generateNewCertificate(keyPassword, subjectName.build(), issuer.value.certificate, 1)
  }
}
