/*
 * Serializable change payload for one file; absent node id lists and the origins map default to
 * null, and truncated defaults to false.
 */
package com.intellij.figma.frontend.protocol

import kotlinx.serialization.Serializable

@Serializable
data class FigmaDocumentChangedParams(
  val file: FigmaProtocolFile,
  val createdNodeIds: List<String>? = null,
  val deletedNodeIds: List<String>? = null,
  val changedNodeIds: List<String>? = null,
  val ancestorIds: List<String>? = null,
  val origins: Map<String, FigmaChangeOrigin>? = null,
  val truncated: Boolean = false,
)
