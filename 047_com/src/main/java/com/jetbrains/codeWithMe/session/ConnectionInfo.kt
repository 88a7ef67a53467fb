/*
 * Serializable record of one connection: name, server and relay URIs, features and endpoints, plus
 * optional description, options, token, port and build info.
 */
package com.jetbrains.codeWithMe.session

import java.net.URI
import kotlinx.serialization.Serializable

/**
 * The two URI fields use UriSerializer because kotlinx.serialization has no built-in serializer
 * for java.net.URI.
 */
@Serializable
data class ConnectionInfo(
  val name: String,
  val description: String? = null,
  @Serializable(with = UriSerializer::class)
  val serverUri: URI,
  @Serializable(with = UriSerializer::class)
  val relayUri: URI,
  val options: ConnectionOptions? = null,
  val features: Set<ConnectionFeature>,
  val token: String? = null,
  val endpoints: List<Endpoint>,
  val port: Int? = null,
  val endpoint: BuildInfo? = null,
) {
  companion object
}
