/*
 * Holds one node of a design tree as a serializable record: identity and type, text, styling and
 * layout values, design tokens, component references and nested child nodes.
 */
package com.intellij.figma.model.design

import com.intellij.figma.model.shared.FigmaNodeDescriptor
import com.intellij.figma.model.shared.FigmaNodeType
import com.intellij.figma.model.shared.FigmaNodeTypeSerializer
import kotlinx.serialization.Serializable

/**
 * Only id, name and type are required when decoding, because every other property defaults to
 * null. The type is read and written through FigmaNodeTypeSerializer. Data-class equality compares
 * all properties, so two nodes are equal only if their whole child subtrees are equal too.
 */
@Serializable
data class FigmaDesignNode(
    override val id: String,
    override val name: String,
    @Serializable(with = FigmaNodeTypeSerializer::class)
    override var type: FigmaNodeType,
    var text: String? = null,
    var textStyle: String? = null,
    var textTruncation: String? = null,
    var maxLines: Int? = null,
    var fills: String? = null,
    var strokes: String? = null,
    var strokeWeight: String? = null,
    var strokeDashes: List<Double>? = null,
    var strokeWeights: String? = null,
    var effects: String? = null,
    var opacity: Double? = null,
    var blendMode: String? = null,
    var borderRadius: String? = null,
    var rotation: Double? = null,
    var layout: String? = null,
    var tokens: Map<String, String>? = null,
    var componentId: String? = null,
    var componentProperties: List<FigmaComponentProperties>? = null,
    var children: List<FigmaDesignNode>? = null,
) : FigmaNodeDescriptor
