/*
 * Describes a session for kotlinx serialization: both URIs are encoded through UriSerializer, and
 * fields defaulting to null may be absent when decoding.
 */
package com.jetbrains.codeWithMe.clientinfo

import java.net.URI
import kotlinx.serialization.Serializable

@Serializable
data class SessionDescriptor(
  val name: String,
  val title: String? = null,
  @Serializable(with = UriSerializer::class)
  val uri: URI,
  @Serializable(with = UriSerializer::class)
  val backupUri: URI,
  val settings: Settings? = null,
  val roles: Set<Capability>,
  val token: String? = null,
  val links: List<ExtraFile>,
  val port: Int? = null,
  val extra: FeatureFlags? = null,
) {
  /**
   * Empty companion object lets extensions be declared on SessionDescriptor.Companion.
   */
  companion object
}
