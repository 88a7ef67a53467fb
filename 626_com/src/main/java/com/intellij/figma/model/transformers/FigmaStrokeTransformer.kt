/*
 * Collects a node's stroke paints and widths into one design stroke: hidden paints are dropped,
 * the rest go through parsePaint, and weight, dashes and alignment become CSS-style strings, lists
 * or null.
 */
package com.intellij.figma.model.transformers

import com.intellij.figma.model.design.FigmaDesignStroke
import com.intellij.figma.model.raw.FigmaRawNode
import com.intellij.figma.model.util.FigmaBoxSides
import com.intellij.figma.model.util.generateCssShorthand
import com.intellij.figma.model.util.isVisible

fun buildDesignStrokes(
    node: FigmaRawNode,
    hasChildren: Boolean = false
): FigmaDesignStroke {
    val colors = (node.strokes ?: emptyList())
        .filter { isVisible(it.visible) }
        .map { parsePaint(it, hasChildren) }

    var weight: String? = null
    // A zero or negative uniform weight leaves weight null.
    node.strokeWeight?.let { if (it > 0) weight = "${it}px" }
    // An empty dash list becomes null, the same as a missing one.
    val dashes = node.strokeDashes?.takeIf { it.isNotEmpty() }

    // Per-side weights are applied after the uniform weight and overwrite it whenever they are
    // present.
    node.individualStrokeWeights?.let {
        weight = generateCssShorthand(
            FigmaBoxSides(
                top = it.top,
                right = it.right,
                bottom = it.bottom,
                left = it.left
            )
        )
    }

    return FigmaDesignStroke(
        colors = colors,
        weight = weight,
        dashes = dashes,
        align = node.strokeAlign?.name
    )
}
