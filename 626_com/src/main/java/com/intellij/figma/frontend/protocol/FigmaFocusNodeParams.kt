/*
 * Serializable request naming nodes; when nodeIds is omitted it defaults to a one-element list
 * holding nodeId.
 */
package com.intellij.figma.frontend.protocol

import kotlinx.serialization.Serializable

@Serializable
data class FigmaFocusNodeParams(
  val nodeId: String,
  val nodeIds: List<String> = listOf(nodeId),
)
