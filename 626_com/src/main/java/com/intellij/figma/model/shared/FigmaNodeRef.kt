/*
 * Serializable reference to a Figma node by id, name and type, tagged "node" in polymorphic
 * output; its file defaults to null.
 */
package com.intellij.figma.model.shared

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("node")
data class FigmaNodeRef(
    override val id: String,
    override val name: String,
    override val type: FigmaNodeType,
    override val file: FigmaFileRef? = null,
) : FigmaNodeDescriptor, FigmaRef
