/*
 * Converts a raw Figma node, with its optional parent, into one FigmaDesignLayout of flex-style
 * layout values. buildDesignLayout first reads auto-layout properties from the node itself, which
 * it does only when clipsContent is non-null. It then reads position, dimensions and sizing from
 * the absolute bounding boxes of the node and its parent. Finally it merges the second result over
 * the first. The mode found in the first pass is passed into the second, so the dimension rules
 * follow the node's own layout direction. All the functions are pure, with no shared state.
 */
package com.intellij.figma.model.transformers

import com.intellij.figma.model.design.FigmaDesignLayout
import com.intellij.figma.model.design.FigmaDimensions
import com.intellij.figma.model.design.FigmaFlexAlignment
import com.intellij.figma.model.design.FigmaFlexSelfAlignment
import com.intellij.figma.model.design.FigmaLayoutFlexMode
import com.intellij.figma.model.design.FigmaLocationOffset
import com.intellij.figma.model.design.FigmaNodeSizing
import com.intellij.figma.model.design.FigmaScrollAxis
import com.intellij.figma.model.design.FigmaSizingMode
import com.intellij.figma.model.raw.FigmaRawBoundingBox
import com.intellij.figma.model.raw.FigmaRawNode
import com.intellij.figma.model.shared.FigmaCounterAxisAlign
import com.intellij.figma.model.shared.FigmaLayoutAlign
import com.intellij.figma.model.shared.FigmaLayoutMode
import com.intellij.figma.model.shared.FigmaLayoutPositioning
import com.intellij.figma.model.shared.FigmaLayoutSizing
import com.intellij.figma.model.shared.FigmaLayoutWrap
import com.intellij.figma.model.shared.FigmaNodeType
import com.intellij.figma.model.shared.FigmaOverflowDirection
import com.intellij.figma.model.shared.FigmaPrimaryAxisAlign
import com.intellij.figma.model.util.FigmaBoxSides
import com.intellij.figma.model.util.generateCssShorthand
import com.intellij.figma.model.util.pixelRound

/**
 * Transforms Figma layout data into a [FigmaDesignLayout].
 * Handles two concerns:
 *   1. Frame values  — from clipsContent (auto-layout props: flex direction, justify, align, padding...)
 *   2. Layout values — from absoluteBoundingBox (location, dimensions, sizing)
 */
fun buildDesignLayout(node: FigmaRawNode, parent: FigmaRawNode?): FigmaDesignLayout =
    buildFrameValues(node).let { frame -> mergeLayouts(frame, buildLayoutValues(node, parent, frame.mode)) }

// ── Frame values (auto-layout) ───────────────────────────────────────────────

private fun buildFrameValues(node: FigmaRawNode): FigmaDesignLayout {
    // A null clipsContent means no alignment, gap, padding or scroll values are read, even if
    // layoutMode is set.
    if (node.clipsContent == null) return FigmaDesignLayout(mode = FigmaLayoutFlexMode.NONE)

    // Only HORIZONTAL and VERTICAL give a flex direction; any other value, including null, gives
    // NONE.
    val mode = when (node.layoutMode) {
        FigmaLayoutMode.HORIZONTAL -> FigmaLayoutFlexMode.ROW
        FigmaLayoutMode.VERTICAL   -> FigmaLayoutFlexMode.COLUMN
        else                       -> FigmaLayoutFlexMode.NONE
    }

    // Convert overflowDirection to the scroll axis list before any early return so it's carried through.
    val scrollAxis: List<FigmaScrollAxis>? = node.overflowDirection?.let { dir ->
        buildList {
            // BOTH satisfies both conditions and yields [X, Y]. A direction matching neither
            // leaves the list empty, and ifEmpty turns it into null, so no empty list is stored.
            if (dir == FigmaOverflowDirection.HORIZONTAL || dir == FigmaOverflowDirection.BOTH) add(FigmaScrollAxis.X)
            if (dir == FigmaOverflowDirection.VERTICAL   || dir == FigmaOverflowDirection.BOTH) add(FigmaScrollAxis.Y)
        }.ifEmpty { null }
    }

    // A frame without auto-layout keeps only its mode and scroll axes; clipsContent itself is not
    // copied in this branch.
    if (mode == FigmaLayoutFlexMode.NONE) {
        return FigmaDesignLayout(mode = mode, overflowScroll = scrollAxis)
    }

    // A missing alignment defaults to MIN (flex-start), so ROW and COLUMN frames always carry
    // justifyContent and alignItems.
    val justifyContent = convertPrimaryAlign(node.primaryAxisAlignItems ?: FigmaPrimaryAxisAlign.MIN)
    val alignItems     = convertCounterAlign(node.counterAxisAlignItems ?: FigmaCounterAxisAlign.MIN)
    val alignSelf      = convertSelfAlign(node.layoutAlign)
    // Only WRAP sets true; any other value leaves flexWrap null rather than false.
    val flexWrap       = if (node.layoutWrap == FigmaLayoutWrap.WRAP) true else null
    // Spacing of zero or below is dropped; a positive value becomes its number followed by "px".
    val gap            = node.itemSpacing?.takeIf { it > 0 }?.let { "${it}px" }
    val crossGap       = node.counterAxisSpacing?.takeIf { it > 0 }?.let { "${it}px" }
    // Min and max constraints of zero or below count as unset.
    val minW           = node.minWidth?.takeIf { it > 0 }
    val maxW           = node.maxWidth?.takeIf { it > 0 }
    val minH           = node.minHeight?.takeIf { it > 0 }
    val maxH           = node.maxHeight?.takeIf { it > 0 }

    val padTop = node.paddingTop; val padRight = node.paddingRight
    val padBottom = node.paddingBottom; val padLeft = node.paddingLeft
    // Padding is produced only when at least one side is positive, with null sides read as 0. For
    // example, top 8 and the rest null gives FigmaBoxSides(8, 0, 0, 0), in top, right, bottom,
    // left order.
    val padding: String? = if (listOf(padTop, padBottom, padLeft, padRight).any { (it ?: 0.0) > 0 })
        generateCssShorthand(FigmaBoxSides(padTop ?: 0.0, padRight ?: 0.0, padBottom ?: 0.0, padLeft ?: 0.0))
    else null

    return FigmaDesignLayout(
        mode = mode,
        justifyContent = justifyContent,
        alignItems = alignItems,
        alignSelf = alignSelf,
        flexWrap = flexWrap,
        gap = gap,
        crossGap = crossGap,
        padding = padding,
        overflowScroll = scrollAxis,
        clipsContent = node.clipsContent,
        minWidth = minW,
        maxWidth = maxW,
        minHeight = minH,
        maxHeight = maxH,
    )
}

// ── Layout values (bounding box + sizing) ────────────────────────────────────

private fun buildLayoutValues(node: FigmaRawNode, parent: FigmaRawNode?, frameMode: FigmaLayoutFlexMode): FigmaDesignLayout? {
    // Without a bounding box this returns null, and mergeLayouts then returns the frame values
    // unchanged.
    val bb = node.absoluteBoundingBox ?: return null

    // The sizing object is built even when both axes convert to null, so it is non-null whenever a
    // bounding box exists.
    val sizing = FigmaSizingMode(
        horizontal = convertSizing(node.layoutSizingHorizontal),
        vertical   = convertSizing(node.layoutSizingVertical),
    )

    // Position and location offset
    // Rule: only emit location for children directly of a frame that has clipsContent
    //       AND that are not in the parent's auto-layout flow.
    var positionStr: String? = null
    var locationRelativeToParent: FigmaLocationOffset? = null

    // The offset is computed only when the parent is a frame and the node is outside its flow.
    // That is the case when the parent has no auto-layout, or when the node is absolutely
    // positioned.
    if (parent?.clipsContent != null && !isNodeInAutoLayoutFlow(node, parent)) {
        // A node that is outside the flow only because the parent lacks auto-layout gets an offset
        // but no "absolute" position.
        positionStr = if (node.layoutPositioning == FigmaLayoutPositioning.ABSOLUTE) "absolute" else null
        val pBb = parent.absoluteBoundingBox
        if (pBb != null) {
            // The offset is the difference of absolute coordinates, rounded. For example, a node
            // at x 130 inside a parent at x 100 gets x 30.
            locationRelativeToParent = FigmaLocationOffset(
                x = pixelRound(bb.x - pBb.x),
                y = pixelRound(bb.y - pBb.y),
            )
        }
    }

    val dimensions = buildDimensions(node, frameMode, bb)
    // The parent's direction is taken from its layoutMode whether or not it is a frame. A missing
    // parent, or a mode other than HORIZONTAL or VERTICAL, gives null.
    val parentMode = parent?.layoutMode?.let {
        when (it) {
            FigmaLayoutMode.HORIZONTAL -> FigmaLayoutFlexMode.ROW
            FigmaLayoutMode.VERTICAL   -> FigmaLayoutFlexMode.COLUMN
            else                       -> null
        }
    }

    return FigmaDesignLayout(
        mode = frameMode,
        locationRelativeToParent = locationRelativeToParent,
        dimensions = dimensions,
        sizing = sizing,
        position = positionStr,
        parentFlexDirection = parentMode,
    )
}

private fun buildDimensions(node: FigmaRawNode, frameMode: FigmaLayoutFlexMode, bb: FigmaRawBoundingBox): FigmaDimensions? {
    // Text nodes never get explicit dimensions.
    if (node.type == FigmaNodeType.TEXT) return null

    var width: Double? = null; var height: Double? = null; var aspectRatio: Double? = null

    when (frameMode) {
        FigmaLayoutFlexMode.ROW -> {
            // In a row, width is fixed only for a FIXED node that does not grow along the main
            // axis. Height is fixed only for a FIXED node that is not stretched across the row.
            if ((node.layoutGrow ?: 0.0) == 0.0 && node.layoutSizingHorizontal == FigmaLayoutSizing.FIXED)
                width = bb.width
            if (node.layoutAlign != FigmaLayoutAlign.STRETCH && node.layoutSizingVertical == FigmaLayoutSizing.FIXED)
                height = bb.height
        }
        FigmaLayoutFlexMode.COLUMN -> {
            // A column mirrors the row rules: stretch suppresses width and grow suppresses height.
            if (node.layoutAlign != FigmaLayoutAlign.STRETCH && node.layoutSizingHorizontal == FigmaLayoutSizing.FIXED)
                width = bb.width
            if ((node.layoutGrow ?: 0.0) == 0.0 && node.layoutSizingVertical == FigmaLayoutSizing.FIXED)
                height = bb.height
            // The aspect ratio is set only in column mode and is guarded against zero height. A
            // 200×100 box with preserveRatio gives 2.0, and this ratio is left unrounded.
            if (node.preserveRatio == true && bb.height != 0.0)
                aspectRatio = bb.width / bb.height
        }
        FigmaLayoutFlexMode.NONE -> {
            // Without auto-layout, a missing sizing value is treated like FIXED, so the box size
            // is used.
            if (node.layoutSizingHorizontal == null || node.layoutSizingHorizontal == FigmaLayoutSizing.FIXED) width = bb.width
            if (node.layoutSizingVertical   == null || node.layoutSizingVertical   == FigmaLayoutSizing.FIXED) height = bb.height
        }
    }

    // Only width and height go through pixelRound.
    width  = width?.let { pixelRound(it) }
    height = height?.let { pixelRound(it) }

    // Returning null when nothing was set lets mergeLayouts keep the frame's dimensions.
    return if (width == null && height == null && aspectRatio == null) null
    else FigmaDimensions(width, height, aspectRatio)
}

// ── Conversions ──────────────────────────────────────────────────────────────

private fun convertPrimaryAlign(align: FigmaPrimaryAxisAlign): FigmaFlexAlignment = when (align) {
    // MIN and MAX map to the start and end of the main axis; SPACE_BETWEEN passes through
    // unchanged.
    FigmaPrimaryAxisAlign.MIN            -> FigmaFlexAlignment.FLEX_START
    FigmaPrimaryAxisAlign.MAX            -> FigmaFlexAlignment.FLEX_END
    FigmaPrimaryAxisAlign.CENTER         -> FigmaFlexAlignment.CENTER
    FigmaPrimaryAxisAlign.SPACE_BETWEEN  -> FigmaFlexAlignment.SPACE_BETWEEN
}

private fun convertCounterAlign(align: FigmaCounterAxisAlign): FigmaFlexAlignment = when (align) {
    // BASELINE is the one value that exists only on the counter axis.
    FigmaCounterAxisAlign.MIN      -> FigmaFlexAlignment.FLEX_START
    FigmaCounterAxisAlign.MAX      -> FigmaFlexAlignment.FLEX_END
    FigmaCounterAxisAlign.CENTER   -> FigmaFlexAlignment.CENTER
    FigmaCounterAxisAlign.BASELINE -> FigmaFlexAlignment.BASELINE
}

/**
 * Any value other than MAX, CENTER or STRETCH, including null, produces no align-self.
 */
private fun convertSelfAlign(align: FigmaLayoutAlign?): FigmaFlexSelfAlignment? = when (align) {
    FigmaLayoutAlign.MAX     -> FigmaFlexSelfAlignment.FLEX_END
    FigmaLayoutAlign.CENTER  -> FigmaFlexSelfAlignment.CENTER
    FigmaLayoutAlign.STRETCH -> FigmaFlexSelfAlignment.STRETCH
    else                     -> null
}

/**
 * Null, or any other sizing value, converts to null.
 */
private fun convertSizing(sizing: FigmaLayoutSizing?): FigmaNodeSizing? = when (sizing) {
    FigmaLayoutSizing.FIXED -> FigmaNodeSizing.FIXED
    FigmaLayoutSizing.FILL  -> FigmaNodeSizing.FILL
    FigmaLayoutSizing.HUG   -> FigmaNodeSizing.HUG
    else                    -> null
}

// ── Helpers ──────────────────────────────────────────────────────────────────

/** Returns true when the node flows inside the parent's auto-layout (i.e. not overridden by position:absolute). */
private fun isNodeInAutoLayoutFlow(node: FigmaRawNode, parent: FigmaRawNode): Boolean =
    parent.clipsContent != null
        && parent.layoutMode != null && parent.layoutMode != FigmaLayoutMode.NONE
        && node.absoluteBoundingBox != null
        && node.layoutPositioning != FigmaLayoutPositioning.ABSOLUTE

/** Merges two layout objects; layout values override frame values except mode. */
private fun mergeLayouts(frame: FigmaDesignLayout, layout: FigmaDesignLayout?): FigmaDesignLayout {
    // Mode, alignment, gaps, padding, scroll and min/max values always come from the frame result.
    // Layout's mode is never read.
    if (layout == null) return frame
    // For each of these five fields, a non-null layout value replaces the frame value; a null one
    // keeps the frame value.
    return frame.copy(
        sizing = layout.sizing ?: frame.sizing,
        position = layout.position ?: frame.position,
        locationRelativeToParent = layout.locationRelativeToParent ?: frame.locationRelativeToParent,
        dimensions = layout.dimensions ?: frame.dimensions,
        parentFlexDirection = layout.parentFlexDirection ?: frame.parentFlexDirection,
    )
}
