package com.jetbrains.codeWithMe.session

import kotlinx.serialization.Serializable

/**
 * @param compatibleClientUrl Acts as unique ID for client artifacts
 */
@Serializable
data class ProductDescriptor(
  val productCode: String,
  val version: String,
  val clientBuild: BuildInfo? = null,
  val jreBuild: BuildInfo? = null,
  val compatibleClientUrl: String,
  @Deprecated("Do not use, only compatibleClientUrl defines a unique ID for client", level = DeprecationLevel.ERROR)
  val clientUrl: String,
  val compatibleJreUrl: String?,
  @Deprecated("Do not use, only compatibleJreUrl defines a unique ID for jre", level = DeprecationLevel.ERROR)
  val jreUrl: String?,
  val jreInfo: JreInfo? = null,
  val files: List<BuildInfo>,
  val extraBuild: BuildInfo? = null,
  val runtimeInfo: RuntimeInfo? = null,
  val plugins: Set<ConnectionFeature>,
  val mirrorUrl: String? = null,
  val signature: String? = null,
  val fallbackBuild: BuildInfo? = null
)
