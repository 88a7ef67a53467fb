/*
 * Serializable reply carrying lightweight nodes; missingNodeIds defaults to null, so payloads
 * omitting it still decode.
 */
package com.intellij.figma.frontend.protocol

import com.intellij.figma.model.lightweight.FigmaLightweightNode
import kotlinx.serialization.Serializable

@Serializable
data class FigmaNodeDataResult(
  val nodes: List<FigmaLightweightNode>,
  val missingNodeIds: List<String>? = null,
)
