/*
 * Serializable payload that pairs one protocol file with a list of nodes.
 */
package com.intellij.figma.frontend.protocol

import kotlinx.serialization.Serializable

@Serializable
data class FigmaSelectionChangedParams(
    val file: FigmaProtocolFile,
    val nodes: List<FigmaProtocolNode>,
)
