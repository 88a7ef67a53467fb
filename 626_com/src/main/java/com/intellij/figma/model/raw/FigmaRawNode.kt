package com.intellij.figma.model.raw

import com.intellij.figma.model.shared.FigmaBlendMode
import com.intellij.figma.model.shared.FigmaBooleanOperation
import com.intellij.figma.model.shared.FigmaCounterAxisAlign
import com.intellij.figma.model.shared.FigmaLayoutAlign
import com.intellij.figma.model.shared.FigmaLayoutMode
import com.intellij.figma.model.shared.FigmaLayoutPositioning
import com.intellij.figma.model.shared.FigmaLayoutSizing
import com.intellij.figma.model.shared.FigmaLayoutWrap
import com.intellij.figma.model.shared.FigmaNodeDescriptor
import com.intellij.figma.model.shared.FigmaNodeType
import com.intellij.figma.model.shared.FigmaNodeTypeSerializer
import com.intellij.figma.model.shared.FigmaOverflowDirection
import com.intellij.figma.model.shared.FigmaPrimaryAxisAlign
import com.intellij.figma.model.shared.FigmaStrokeAlign
import com.intellij.figma.model.shared.FigmaTextTruncation
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Figma node as it comes over the wire.
 *
 * Mirrors the subset of the Figma REST API `Node` object that we actually consume.
 * Every optional Figma field is typed nullable here on purpose — the REST API omits
 * fields freely and different node types carry different subsets.
 */
@Serializable
public data class FigmaRawNode(
    override val id: String,
    override val name: String,
    @Serializable(with = FigmaNodeTypeSerializer::class)
    override val type: FigmaNodeType,
    /** Nodes are visible by default. */
    val visible: Boolean = true,
    /** Children array; null when the node has none. */
    public val children: List<FigmaRawNode>? = null,
    public val absoluteBoundingBox: FigmaRawBoundingBox? = null,
    // ── Auto-layout / position ──
    public val layoutMode: FigmaLayoutMode? = null,
    public val layoutSizingHorizontal: FigmaLayoutSizing? = null,
    public val layoutSizingVertical: FigmaLayoutSizing? = null,
    public val layoutGrow: Double? = null,
    public val layoutPositioning: FigmaLayoutPositioning? = null,
    public val layoutAlign: FigmaLayoutAlign? = null,
    public val primaryAxisAlignItems: FigmaPrimaryAxisAlign? = null,
    public val counterAxisAlignItems: FigmaCounterAxisAlign? = null,
    public val itemSpacing: Double? = null,
    public val counterAxisSpacing: Double? = null,
    public val paddingLeft: Double? = null,
    public val paddingRight: Double? = null,
    public val paddingTop: Double? = null,
    public val paddingBottom: Double? = null,
    public val layoutWrap: FigmaLayoutWrap? = null,
    public val overflowDirection: FigmaOverflowDirection? = null,
    public val clipsContent: Boolean? = null,
    public val preserveRatio: Boolean? = null,
    public val strokesIncludedInLayout: Boolean? = null,
    public val minWidth: Double? = null,
    public val maxWidth: Double? = null,
    public val minHeight: Double? = null,
    public val maxHeight: Double? = null,
    public val rotation: Double? = null,
    public val fills: List<FigmaRawPaint>? = null,
    public val strokes: List<FigmaRawPaint>? = null,
    public val strokeWeight: Double? = null,
    public val strokeDashes: List<Double>? = null,
    public val individualStrokeWeights: FigmaRawStrokeWeights? = null,
    public val strokeAlign: FigmaStrokeAlign? = null,
    public val cornerRadius: Double? = null,
    public val rectangleCornerRadii: List<Double>? = null,
    /** The `opacity` field on the REST Node object. */
    public val opacity: Double? = null,
    public val blendMode: FigmaBlendMode? = null,
    public val effects: List<FigmaRawEffect>? = null,
    public val characters: String? = null,
    public val textTruncation: FigmaTextTruncation? = null,
    public val maxLines: Int? = null,
    public val style: FigmaRawTextStyle? = null,
    /** INSTANCE nodes — the main-component node id this instance derives from. */
    public val componentId: String? = null,
    public val componentProperties: Map<String, FigmaRawComponentProperty>? = null,
    public val booleanOperation: FigmaBooleanOperation? = null,
    public val constraints: FigmaRawConstraints? = null,
    /** Node-local style references, passed through unresolved. */
    public val styles: Map<String, String>? = null,
    /** Node-level bound variables, kept as untouched JSON. */
    public val boundVariables: Map<String, JsonElement>? = null,
) : FigmaNodeDescriptor
