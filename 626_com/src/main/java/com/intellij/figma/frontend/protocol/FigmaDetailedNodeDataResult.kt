package com.intellij.figma.frontend.protocol

import com.intellij.figma.model.raw.FigmaRawComponent
import com.intellij.figma.model.raw.FigmaRawComponentSet
import com.intellij.figma.model.raw.FigmaRawNode
import kotlinx.serialization.Serializable

/**
 * Result containing detailed raw node data.
 *
 * @property nodes List of raw nodes
 * @property components Component definitions keyed by ID
 * @property componentSets Component set definitions keyed by ID
 * @property missingNodeIds Node IDs that were requested but not found
 */
@Serializable
data class FigmaDetailedNodeDataResult(
  val nodes: List<FigmaRawNode>,
  val components: Map<String, FigmaRawComponent>,
  val componentSets: Map<String, FigmaRawComponentSet>,
  val missingNodeIds: List<String>? = null,
)
