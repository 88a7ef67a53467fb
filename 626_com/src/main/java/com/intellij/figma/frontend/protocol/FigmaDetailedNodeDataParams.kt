package com.intellij.figma.frontend.protocol

import kotlinx.serialization.Serializable

/**
 * Parameters for fetching detailed node data.
 *
 * @property nodeIds List of node IDs to fetch
 * @property depth Optional depth limit for the node tree, null by default
 */
@Serializable
data class FigmaDetailedNodeDataParams(
  val nodeIds: List<String>,
  val depth: Int? = null,
)
