package com.jetbrains.codeWithMe.buildinfo

import kotlinx.serialization.Serializable

/**
 * A simple info about the client build and JRE
 */
@Serializable
data class ClientLaunchConfig(
  val clientId: String,
  val productCode: String,
  val clientBuild: BuildRef? = null,
  val jreBuild: BuildRef? = null,
  val clientUrl: String,
  @Deprecated("Do not use, only compatibleClientUrl defines a unique ID for client", level = DeprecationLevel.ERROR)
  val jreUrl: String,
  val clientChecksum: String?,
  @Deprecated("Do not use, only compatibleJreUrl defines a unique ID for jre", level = DeprecationLevel.ERROR)
  val jreChecksum: String?,
  val clientExtras: ExtraInfo? = null,
  val clientFiles: List<BuildRef>,
  val pluginBuild: BuildRef? = null,
  val jreInfo: ConnectionOptions? = null,
  val featureSet: Set<FeatureInfo>,
  val description: String? = null,
  val codeVersion: String? = null,
  val launcherBuild: BuildRef? = null,
)
