/*
 * Records a tool diff as a content digest, JSON metadata and a creation flag.
 */
package com.intellij.air.acp.models

import kotlinx.serialization.json.JsonObject

internal data class ToolDiffSnapshot(
  val contentDigest: ByteArray,
  val metadata: JsonObject,
  val creation: Boolean,
)
