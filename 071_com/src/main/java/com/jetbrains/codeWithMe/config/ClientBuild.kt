/*
 * Holds one client build as a serializable record: its product code, build number, download
 * descriptors for client, runtime and extras, supported platforms and optional metadata.
 */
package com.jetbrains.codeWithMe.config

import kotlin.DeprecationLevel
import kotlinx.serialization.Serializable

/**
 * Properties with default values may be left out of serialized input. Kotlin code that reads
 * clientUrl or jreUrl fails to compile, yet both stay in the constructor and the serialized form.
 */
@Serializable
data class ClientBuild(
  val productCode: String,
  val buildNumber: String,
  val clientDownload: DebugFlags? = null,
  val jreDownload: DebugFlags? = null,
  val compatibleClientUrl: String,
  @Deprecated(level = DeprecationLevel.ERROR, message = "Do not use, only compatibleClientUrl defines a unique ID for client")
  val clientUrl: String,
  val compatibleJreUrl: String?,
  @Deprecated(level = DeprecationLevel.ERROR, message = "Do not use, only compatibleJreUrl defines a unique ID for jre")
  val jreUrl: String?,
  val jreBundle: JreBundle? = null,
  val extraDownloads: List<DebugFlags>,
  val jbrDownload: DebugFlags? = null,
  val updateInfo: ConnectionOptions? = null,
  val supportedPlatforms: Set<Feature>,
  val tag: String? = null,
  val description: String? = null,
  val fallbackJre: DebugFlags? = null
)
