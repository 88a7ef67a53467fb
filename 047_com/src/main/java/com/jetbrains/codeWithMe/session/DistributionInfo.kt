/*
 * Serializable record of a product distribution: name, version, client download locations,
 * supported connection features and optional build identifiers.
 */
package com.jetbrains.codeWithMe.session

import kotlinx.serialization.Serializable

/**
 * Only downloads, clientVersion and buildId have defaults, so only they may be missing from
 * decoded input; platform and jreUrl still serialize, but Kotlin code reading them fails to
 * compile.
 */
@Serializable
data class DistributionInfo(
  val productName: String,
  val version: String,
  @Deprecated("Do not use, only compatibleClientUrl defines a unique ID for client", level = DeprecationLevel.ERROR)
  val platform: String,
  val clientUrl: String?,
  @Deprecated("Do not use, only compatibleJreUrl defines a unique ID for jre", level = DeprecationLevel.ERROR)
  val jreUrl: String?,
  val modules: Set<ConnectionFeature>,

  val downloads: List<Endpoint>? = null,

  val clientVersion: String? = null,
  val buildId: String? = null
)
