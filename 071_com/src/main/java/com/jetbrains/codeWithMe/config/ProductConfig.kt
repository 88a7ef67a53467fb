/*
 * Describes a product build and its client, runtime, features and plugins as a
 * kotlinx-serializable value; Kotlin source that reads platform or jreUrl fails to compile, yet
 * both remain constructor parameters and serialized properties.
 */
package com.jetbrains.codeWithMe.config

import kotlinx.serialization.Serializable

/**
 * Only plugins, launcherArgs and vmOptions have defaults, so only they may be missing from decoded
 * input; the nullable clientUrl and jreUrl must still appear under default settings.
 */
@Serializable
data class ProductConfig(
  val productCode: String,
  val buildNumber: String,
  @Deprecated(message = "Do not use, only compatibleClientUrl defines a unique ID for client", level = DeprecationLevel.ERROR)
  val platform: String,
  val clientUrl: String?,
  @Deprecated(message = "Do not use, only compatibleJreUrl defines a unique ID for jre", level = DeprecationLevel.ERROR)
  val jreUrl: String?,
  val features: Set<Feature>,
  val plugins: List<Member>? = null,
  val launcherArgs: String? = null,
  val vmOptions: String? = null,
)
