package com.intellij.air.acp.debug

import kotlinx.serialization.Serializable

/**
 * Encoded with kotlinx.serialization, so property names become the field names.
 */
@Serializable
data class RelatedSession(
  val threadId: String,
  val title: String,
  val matchedPaths: List<String>,
)
