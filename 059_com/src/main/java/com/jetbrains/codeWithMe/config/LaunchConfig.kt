/*
 * Holds the settings for a launch as one serializable record: host identity, product code, build
 * ids, a feature set, optional tokens and optional connection options for the client, JRE, proxy,
 * fallback and extra URLs, each converted by its named custom serializer.
 */
package com.jetbrains.codeWithMe.config

import kotlinx.serialization.Serializable

/**
 * Fields without defaults, including the nullable clientBuildId and jreBuildId, must be present
 * when decoding; those with defaults may be omitted.
 */
@Serializable
data class LaunchConfig(
  val hostId: String,
  val hostName: String,
  @Serializable(with = PeerSerializer::class)
  val clientUrl: ConnectionOptions? = null,
  @Serializable(with = PeerSerializer::class)
  val jreUrl: ConnectionOptions? = null,
  val productCode: String,
  @Deprecated(
    message = "Do not use, only compatibleClientUrl defines a unique ID for client",
    level = DeprecationLevel.ERROR)
  val productVersion: String,
  val clientBuildId: String?,
  @Deprecated(
    message = "Do not use, only compatibleJreUrl defines a unique ID for jre",
    level = DeprecationLevel.ERROR)
  val jreBuildId: String?,
  @Serializable(with = JreSerializer::class)
  val jreSpec: JreDescriptor? = null,
  val extraUrls: List<@Serializable(with = PeerSerializer::class) ConnectionOptions>,
  @Serializable(with = PeerSerializer::class)
  val proxyUrl: ConnectionOptions? = null,
  @Serializable(with = ClientSpecSerializer::class)
  val clientSpec: ClientSpec? = null,
  val features: Set<Capability>,
  val tokenName: String? = null,
  val sessionToken: String? = null,
  @Serializable(with = PeerSerializer::class)
  val fallbackUrl: ConnectionOptions? = null,
) {
  /**
   * The serialization plugin places the generated serializer() on this companion.
   */
  companion object {
  }
}
