/*
 * Holds one build's identifiers, client and JRE URLs, capability set and optional participant list
 * as a single serializable record.
 */
package com.jetbrains.codeWithMe.buildinfo

import kotlinx.serialization.Serializable

/**
 * The kotlinx.serialization plugin generates the serializer; the last three fields default to
 * null, so input without them still decodes, while clientUrl and jreUrl have no defaults even
 * though compiled code cannot read them.
 */
@Serializable
data class BuildInfo(
  val buildNumber: String,
  val productCode: String,

  @Deprecated("Do not use, only compatibleClientUrl defines a unique ID for client", level = DeprecationLevel.ERROR)
  val clientUrl: String,

  val jreBuildNumber: String?,
  @Deprecated("Do not use, only compatibleJreUrl defines a unique ID for jre", level = DeprecationLevel.ERROR)
  val jreUrl: String?,

  val capabilities: Set<Capability>,

  val pages: List<Participant>? = null,
  val compatibleClientUrl: String? = null,
  val compatibleJreUrl: String? = null,
)
