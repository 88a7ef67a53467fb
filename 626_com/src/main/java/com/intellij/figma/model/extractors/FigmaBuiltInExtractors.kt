/*
 * Fills a simplified design node from a raw Figma node by running extractor functions that share
 * one signature: the raw node, the result node to write into, and the traversal context.
 * Extractors set fields directly on the result or register shared values in the context's global
 * vars, either under a style name found through the node's styles and the context's extra styles,
 * or under an id from findOrCreateVar so equal values share one entry. extractorsForLevel picks
 * which extractors run for a detail level. collapseSvgContainers works on already-built children
 * and can replace them with an IMAGE_SVG marker on the parent.
 */
package com.intellij.figma.model.extractors

import com.intellij.figma.model.design.FigmaComponentProperties
import com.intellij.figma.model.design.FigmaDesignEffects
import com.intellij.figma.model.design.FigmaDesignLayout
import com.intellij.figma.model.design.FigmaDesignNode
import com.intellij.figma.model.design.FigmaDesignToken
import com.intellij.figma.model.design.FigmaFillStyleValue
import com.intellij.figma.model.design.FigmaGlobalVars
import com.intellij.figma.model.design.FigmaStyleValue
import com.intellij.figma.model.output.FigmaDetailLevel
import com.intellij.figma.model.raw.FigmaRawNode
import com.intellij.figma.model.raw.FigmaRawVariableCollectionInfo
import com.intellij.figma.model.raw.FigmaRawVariableInfo
import com.intellij.figma.model.shared.FigmaBlendMode
import com.intellij.figma.model.shared.FigmaNodeType
import com.intellij.figma.model.shared.FigmaTextTruncation
import com.intellij.figma.model.transformers.buildDesignEffects
import com.intellij.figma.model.transformers.buildDesignLayout
import com.intellij.figma.model.transformers.buildDesignStrokes
import com.intellij.figma.model.transformers.extractNodeText
import com.intellij.figma.model.transformers.extractTextStyle
import com.intellij.figma.model.transformers.hasTextStyle
import com.intellij.figma.model.transformers.isTextNode
import com.intellij.figma.model.transformers.parsePaint
import com.intellij.figma.model.util.generateVarId
import com.intellij.figma.model.util.isVisible

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/** Stores the node's layout as a global var unless it carries nothing beyond its mode. */
val layoutExtractor: (FigmaRawNode, FigmaDesignNode, FigmaTraversalContext) -> Unit = { node, result, context ->
    val layout = buildDesignLayout(node, context.parent)
    if (layout != FigmaDesignLayout(layout.mode)) {
        // A layout equal to one built from its mode alone is skipped, so nodes whose layout adds
        // nothing beyond the mode get no layout var.
        result.layout = findOrCreateVar(context.globalVars, layout, "layout")
    }
}

/**
 * Works only on text nodes and leaves default values unset, so DISABLED truncation and a maxLines
 * of null, zero or below are omitted.
 */
val textContentExtractor: (FigmaRawNode, FigmaDesignNode, FigmaTraversalContext) -> Unit = { node, result, _ ->
    if (isTextNode(node)) {
        result.text = extractNodeText(node)
        val truncation = node.textTruncation
        if (truncation != null && truncation != FigmaTextTruncation.DISABLED) {
            result.textTruncation = truncation.name
        }
        val maxLines = node.maxLines
        if (maxLines != null && maxLines > 0) {
            result.maxLines = maxLines
        }
    }
}

/**
 * A named text style is stored under its own name and replaces any earlier value kept under that
 * name. Otherwise the style is stored or reused under a generated "style" id. findOrCreateVar also
 * scans named entries, so an unnamed style equal to a named one gets the name.
 */
val textStyleExtractor: (FigmaRawNode, FigmaDesignNode, FigmaTraversalContext) -> Unit = { node, result, context ->
    if (hasTextStyle(node)) {
        val textStyle = extractTextStyle(node)
        if (textStyle != null) {
            // Keys are tried in order, so a "text" entry that resolves to a name wins over
            // "typography".
            val styleName = getStyleName(node, context, listOf("text", "typography"))
            if (styleName != null) {
                context.globalVars.styles[styleName] = textStyle
                result.textStyle = styleName
            } else {
                result.textStyle = findOrCreateVar(context.globalVars, textStyle, "style")
            }
        }
    }
}

/**
 * Content and style are independent, and either may leave the result unchanged.
 */
val textExtractor: (FigmaRawNode, FigmaDesignNode, FigmaTraversalContext) -> Unit = { node, result, context ->
    textContentExtractor(node, result, context)
    textStyleExtractor(node, result, context)
}

val visualsExtractor: (FigmaRawNode, FigmaDesignNode, FigmaTraversalContext) -> Unit = { node, result, context ->
    val hasChildren = !node.children.isNullOrEmpty()

    // Fills
    val rawFills = (node.fills ?: emptyList()).filter { it.visible.isVisible }
    if (rawFills.isNotEmpty()) {
        // Fills are stored in reverse order
        val fills = rawFills.map { parsePaint(it, hasChildren) }.reversed()
        // Only visible fills are kept, and an empty visible list leaves fills unset.
        val styleName = getStyleName(node, context, listOf("fill", "fills"))
        if (styleName != null) {
            context.globalVars.styles[styleName] = FigmaFillStyleValue(fills)
            result.fills = styleName
        } else {
            result.fills = findOrCreateVar(context.globalVars, FigmaFillStyleValue(fills), "fill")
        }
    }

    // Strokes
    val strokesValue = buildDesignStrokes(node, hasChildren)
    if (strokesValue.colors.isNotEmpty()) {
        // With a named stroke style, only the colors go into the shared entry, while weight and
        // dashes are copied onto the node. Without a name, the whole strokes value, including
        // weight and dashes, becomes one var, and the node's strokeWeight and strokeDashes stay
        // unset.
        val styleName = getStyleName(node, context, listOf("stroke", "strokes"))
        if (styleName != null) {
            context.globalVars.styles[styleName] = FigmaFillStyleValue(strokesValue.colors)
            result.strokes = styleName
            if (strokesValue.strokeWeight != null) result.strokeWeight = strokesValue.strokeWeight
            if (strokesValue.strokeDashes != null) result.strokeDashes = strokesValue.strokeDashes
        } else {
            result.strokes = findOrCreateVar(context.globalVars, strokesValue, "stroke")
        }
    }

    // Effects
    val effectsValue = buildDesignEffects(node)
    if (effectsValue != FigmaDesignEffects()) {
        // Effects equal to a default-constructed FigmaDesignEffects count as empty and are
        // skipped.
        val styleName = getStyleName(node, context, listOf("effect", "effects"))
        if (styleName != null) {
            context.globalVars.styles[styleName] = effectsValue
            result.effects = styleName
        } else {
            result.effects = findOrCreateVar(context.globalVars, effectsValue, "effect")
        }
    }

    // Opacity
    if (node.opacity != null && node.opacity != 1.0) {
        // Null and fully opaque 1.0 are both left unset.
        result.opacity = node.opacity
    }

    // Blend mode
    val blendMode = node.blendMode
    if (blendMode != null && blendMode != FigmaBlendMode.PASS_THROUGH && blendMode != FigmaBlendMode.NORMAL) {
        // PASS_THROUGH and NORMAL are treated as defaults and omitted. Other modes are stored by
        // enum name.
        result.blendMode = blendMode.name
    }

    // Rotation
    if (node.rotation != null && node.rotation != 0.0) {
        result.rotation = node.rotation
    }

    // Border radius
    val radii = node.rectangleCornerRadii
    if (radii != null && radii.size == 4) {
        // Per-corner radii are used only when exactly four are present, written in index order 0
        // to 3. Any other size falls back to the single cornerRadius.
        result.borderRadius = "${radii[0]}px ${radii[1]}px ${radii[2]}px ${radii[3]}px"
    } else if (node.cornerRadius != null) {
        result.borderRadius = "${node.cornerRadius}px"
    }
}

/**
 * Only INSTANCE nodes are handled, and other types leave the result untouched.
 */
val componentExtractor: (FigmaRawNode, FigmaDesignNode, FigmaTraversalContext) -> Unit = { node, result, _ ->
    if (node.type == FigmaNodeType.INSTANCE) {
        if (node.componentId != null) {
            result.componentId = node.componentId
        }
        val props = node.componentProperties
        if (!props.isNullOrEmpty()) {
            // Each map entry becomes one property carrying its name, value and type, in the map's
            // iteration order.
            result.componentProperties = props.map { (name, prop) ->
                FigmaComponentProperties(name, prop.value, prop.type)
            }
        }
    }
}

val variableBindingsExtractor: (FigmaRawNode, FigmaDesignNode, FigmaTraversalContext) -> Unit = { node, result, context ->
    val boundVars = node.boundVariables
    val variableMap = context.variables
    val collectionMap = context.variableCollections
    if (boundVars != null && variableMap != null) {
        // Maps each bound property to the name of the variable it uses.
        val tokens = mutableMapOf<String, String>()
        for ((prop, value) in boundVars) {
            // Ids missing from the variable map are skipped. When a property binds several ids,
            // each known one overwrites tokens[prop], so for ["a","b"] with both known the
            // property ends up with b's name.
            for (varId in parseBoundVariableIds(value)) {
                val variable = variableMap[varId] ?: continue
                tokens[prop] = variable.name
                // Tokens are keyed by variable name, so the first variable registered under a name
                // is kept and later ones with the same name are not re-added.
                if (variable.name !in context.globalVars.designTokens) {
                    // A missing collection leaves collectionName and defaultModeValue null.
                    val collection = collectionMap?.get(variable.collectionId)
                    context.globalVars.designTokens[variable.name] = FigmaDesignToken(
                        name = variable.name,
                        resolvedType = variable.resolvedType,
                        collectionName = collection?.name,
                        codeSyntax = variable.codeSyntax,
                        description = variable.description,
                        defaultModeValue = resolveDefaultModeValue(variable, collection),
                    )
                }
            }
        }
        // A node whose bound ids all fail to resolve gets no tokens map.
        if (tokens.isNotEmpty()) {
            result.tokens = tokens
        }
    }
}

// ── Extractor lists ────────────────────────────────────────────────────────────

val allExtractors = listOf(
    layoutExtractor,
    textExtractor,
    visualsExtractor,
    componentExtractor,
    variableBindingsExtractor
)

/** Only the layout and text extractors. */
val layoutAndText = listOf(
    layoutExtractor,
    textExtractor
)

// ── Node types eligible for SVG collapsing ─────────────────────────────────────

/** Node types whose containers can be collapsed into a single SVG node. */
val SVG_ELIGIBLE_TYPES: Set<FigmaNodeType> = setOf(
    FigmaNodeType.IMAGE_SVG,
    FigmaNodeType.STAR,
    FigmaNodeType.LINE,
    FigmaNodeType.ELLIPSE,
    FigmaNodeType.REGULAR_POLYGON,
    FigmaNodeType.RECTANGLE,
)

// ── Helpers ────────────────────────────────────────────────────────────────────

fun extractorsForLevel(detailLevel: FigmaDetailLevel): List<(FigmaRawNode, FigmaDesignNode, FigmaTraversalContext) -> Unit> = when (detailLevel) {
    // STRUCTURAL runs only text content, not text style, and skips visuals and variable bindings,
    // so it adds no fill, stroke, effect or token entries.
    FigmaDetailLevel.STRUCTURAL -> listOf(layoutExtractor, textContentExtractor, componentExtractor)
    FigmaDetailLevel.COMPLETE -> allExtractors
}

/** Content of [variable]'s value in the default mode of [collection], or null if unavailable. */
private fun resolveDefaultModeValue(
    variable: FigmaRawVariableInfo,
    collection: FigmaRawVariableCollectionInfo?,
): String? {
    // Returns null when the variable has no per-mode values.
    val values = variable.valuesByMode ?: return null
    // Returns null when there is no collection or it has no default mode id.
    val defaultModeId = collection?.defaultModeId ?: return null
    // Only primitive values give text. Objects or arrays give null, and so does JsonNull through
    // contentOrNull.
    return (values[defaultModeId] as? JsonPrimitive)?.contentOrNull
}

/** Find an existing global var whose value equals [value], or create a new one. */
fun findOrCreateVar(globalVars: FigmaGlobalVars, value: FigmaStyleValue, prefix: String): String {
    // A linear scan using equals returns the first match in the map's iteration order, including
    // entries stored under style names, so the cost grows with the number of stored vars.
    for ((id, stored) in globalVars.styles) {
        if (stored == value) return id
    }
    // A new id is created only when no equal value exists, and the value is stored under it before
    // the id is returned.
    val id = generateVarId(prefix)
    globalVars.styles[id] = value
    return id
}

/** Extract style name from a node's raw styles dict. Returns the style name if found. */
private fun getStyleName(
    node: FigmaRawNode,
    context: FigmaTraversalContext,
    keys: List<String>,
): String? {
    // A node with no styles dict never has a named style.
    val styles = node.styles ?: return null
    for (key in keys) {
        // A key whose style id has no name in extraStyles falls through to the next key.
        val styleId = styles[key] ?: continue
        val name = context.extraStyles?.get(styleId)?.name
        if (name != null) return name
    }
    return null
}

/**
 * At top level, only string primitives count, so a number gives an empty list. Inside an array,
 * any primitive's content is kept, including numbers as text, while nested arrays and objects are
 * dropped.
 */
private fun parseBoundVariableIds(element: JsonElement): List<String> = when (element) {
    is JsonPrimitive -> if (element.isString) listOfNotNull(element.contentOrNull) else emptyList()
    is JsonArray -> element.mapNotNull { (it as? JsonPrimitive)?.contentOrNull }
    else -> emptyList()
}

// ── SVG collapsing ─────────────────────────────────────────────────────────────

/**
 * If all [children] are SVG-eligible and [node] is a frame, group or instance,
 * mark [result] as IMAGE_SVG and return an empty list. Otherwise return [children] unchanged.
 */
fun collapseSvgContainers(
    node: FigmaRawNode,
    result: FigmaDesignNode,
    children: List<FigmaDesignNode>,
): List<FigmaDesignNode> {
    // all() is true for an empty list, so a childless FRAME, GROUP or INSTANCE is also turned into
    // IMAGE_SVG.
    if (children.all { it.type in SVG_ELIGIBLE_TYPES } &&
        node.type in setOf(FigmaNodeType.FRAME, FigmaNodeType.GROUP, FigmaNodeType.INSTANCE)
    ) {
        // Only the type changes, and the node's other fields stay as the extractors set them.
        // Returning an empty list drops the children from the result.
        result.type = FigmaNodeType.IMAGE_SVG
        return emptyList()
    }
    return children
}
