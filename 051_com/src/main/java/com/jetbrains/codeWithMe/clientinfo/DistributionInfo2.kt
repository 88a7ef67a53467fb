/*
 * Describes a downloadable client distribution as one serializable record: product and version,
 * client and runtime download locations with optional checksums and archives, target platform,
 * modules, options and capabilities.
 */
package com.jetbrains.codeWithMe.clientinfo

import kotlinx.serialization.Serializable

/**
 * Properties with defaults may be absent from decoded input; the rest, including the nullable
 * checksums, must be present. The two error-level deprecated fields are still serialized but
 * cannot be referenced from Kotlin source.
 */
@Serializable
data class DistributionInfo2(
  val productCode: String,
  val version: String,
  val buildInfo: FeatureFlags? = null,
  val jreBuild: FeatureFlags? = null,
  val clientUrl: String,
  @Deprecated("Do not use, only compatibleClientUrl defines a unique ID for client", level = DeprecationLevel.ERROR)
  val jreUrl: String,
  val clientChecksum: String?,
  @Deprecated("Do not use, only compatibleJreUrl defines a unique ID for jre", level = DeprecationLevel.ERROR)
  val jreChecksum: String?,
  val platform: Platform? = null,
  val modules: List<FeatureFlags>,
  val extraBuild: FeatureFlags? = null,
  val settings: ClientOptions? = null,
  val flags: Set<Capability>,
  val clientArchive: String? = null,
  val jreArchive: String? = null,
  val launcherBuild: FeatureFlags? = null
)
