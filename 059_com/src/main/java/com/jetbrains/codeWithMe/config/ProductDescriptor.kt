/*
 * Holds a serializable description of a product: name, version, client URL, module capabilities
 * and optional artifact and runtime details. Source code cannot read platform or jreUrl, but they
 * remain serialized properties.
 */
package com.jetbrains.codeWithMe.config

import kotlinx.serialization.Serializable

/**
 * The null defaults make artifacts, jbrVariant and jreBuild optional when decoding.
 */
@Serializable
data class ProductDescriptor(
  val name: String,
  val version: String,

  @Suppress("DeprecatedCallableAddReplaceWith")
  @Deprecated("Do not use, only compatibleClientUrl defines a unique ID for client", level = DeprecationLevel.ERROR)
  val platform: String,

  val clientUrl: String?,

  @Suppress("DeprecatedCallableAddReplaceWith")
  @Deprecated("Do not use, only compatibleJreUrl defines a unique ID for jre", level = DeprecationLevel.ERROR)
  val jreUrl: String?,
  val modules: Set<Capability>,
  val artifacts: List<Artifact>? = null,

  val jbrVariant: String? = null,
  val jreBuild: String? = null,
)
