/*
 * Serializable record of one node, with its id, display name and type.
 */
package com.intellij.figma.frontend.protocol

import com.intellij.figma.model.shared.FigmaNodeType
import com.intellij.figma.model.shared.FigmaNodeTypeSerializer
import kotlinx.serialization.Serializable

/**
 * The type uses FigmaNodeTypeSerializer, and ancestorIds becomes null when it is absent from the
 * input.
 */
@Serializable
data class FigmaProtocolNode(
    val id: String,
    val name: String,
    @Serializable(with = FigmaNodeTypeSerializer::class)
    val type: FigmaNodeType,
    val ancestorIds: List<String>? = null,
)
