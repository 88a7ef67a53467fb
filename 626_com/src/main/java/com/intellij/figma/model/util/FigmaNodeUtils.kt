package com.intellij.figma.model.util

import com.intellij.figma.model.raw.FigmaRawNode
import com.intellij.figma.model.shared.FigmaLayoutMode
import com.intellij.figma.model.shared.FigmaLayoutPositioning

/*
 * Layout classification predicates — detect node kind and
 * whether it participates in auto-layout flow.
 */

fun FigmaRawNode.isFrame(): Boolean = clipsContent != null

fun FigmaRawNode.isLayout(): Boolean = absoluteBoundingBox != null

/**
 * Whether this node is laid out as a child in its parent's auto-layout flow:
 * the parent is a frame with a non–`NONE` layout mode, the node participates
 * in the layout, and has not opted out via `ABSOLUTE` positioning.
 */
fun FigmaRawNode.isInAutoLayoutFlow(parent: FigmaRawNode?): Boolean {
    if (parent == null) return false
    val parentIsAutoLayout = parent.isFrame() &&
            parent.layoutMode != null &&
            parent.layoutMode != FigmaLayoutMode.NONE
    // A null layoutPositioning counts as in flow; only ABSOLUTE opts out.
    return parentIsAutoLayout &&
            isLayout() &&
            layoutPositioning != FigmaLayoutPositioning.ABSOLUTE
}

/** True when per-corner radii are populated with the expected four values. */
fun FigmaRawNode.hasRectangleCornerRadii(): Boolean {
    val radii = rectangleCornerRadii
    // Any other list size counts as no per-corner radii, so callers can read indices 0 to 3.
    return radii != null && radii.size == 4
}
