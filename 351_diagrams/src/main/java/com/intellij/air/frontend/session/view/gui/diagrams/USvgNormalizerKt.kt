/*
 * Turns the frontend normalizer options into usvg options. Each of the three rendering enums maps
 * one to one onto its usvg counterpart.
 */
@file:JvmName("USvgNormalizerKt")

package com.intellij.air.frontend.session.view.gui.diagrams

import com.intellij.air.frontend.svg.SvgImageRendering
import com.intellij.air.frontend.svg.SvgNormalizerOptions
import com.intellij.air.frontend.svg.SvgShapeRendering
import com.intellij.air.frontend.svg.SvgTextRendering
import com.jetbrains.kusvg.USvgImageRendering
import com.jetbrains.kusvg.USvgOptions
import com.jetbrains.kusvg.USvgShapeRendering
import com.jetbrains.kusvg.USvgTextRendering

internal fun SvgNormalizerOptions.toUSvgOptions(): USvgOptions {
    // first() throws NoSuchElementException on an empty list, so at least one font is required.
    // For fonts [A, B, C], A is passed here and B and C are added below.
    val builder = USvgOptions.builder(defaultFontFamily, fonts.first())
        .dpi(dpi)
        .defaultFontSize(defaultFontSize)
        .languages(languages)
        .defaultViewport(defaultViewportWidth, defaultViewportHeight)
        .shapeRendering(shapeRendering.toUSvg())
        .textRendering(textRendering.toUSvg())
        .imageRendering(imageRendering.toUSvg())
    // Only a non-null style sheet is set. With null, the builder gets no style sheet call.
    styleSheet?.let(builder::styleSheet)
    // The first font is passed to the builder above; the rest are added here.
    fonts.drop(1).forEach(builder::font)
    // All settings must be applied before build, because the options are read once when the
    // normalizer is created.
    return builder.build()
}

/**
 * These mappings have no else branch, here and in the two below. Adding a constant to a frontend
 * enum breaks compilation until it is mapped.
 */
private fun SvgShapeRendering.toUSvg(): USvgShapeRendering = when (this) {
    SvgShapeRendering.OPTIMIZE_SPEED -> USvgShapeRendering.OPTIMIZE_SPEED
    SvgShapeRendering.CRISP_EDGES -> USvgShapeRendering.CRISP_EDGES
    SvgShapeRendering.GEOMETRIC_PRECISION -> USvgShapeRendering.GEOMETRIC_PRECISION
}

private fun SvgTextRendering.toUSvg(): USvgTextRendering = when (this) {
    SvgTextRendering.OPTIMIZE_SPEED -> USvgTextRendering.OPTIMIZE_SPEED
    SvgTextRendering.OPTIMIZE_LEGIBILITY -> USvgTextRendering.OPTIMIZE_LEGIBILITY
    SvgTextRendering.GEOMETRIC_PRECISION -> USvgTextRendering.GEOMETRIC_PRECISION
}

/**
 * All six image rendering values map to usvg constants with the same names.
 */
private fun SvgImageRendering.toUSvg(): USvgImageRendering = when (this) {
    SvgImageRendering.OPTIMIZE_QUALITY -> USvgImageRendering.OPTIMIZE_QUALITY
    SvgImageRendering.OPTIMIZE_SPEED -> USvgImageRendering.OPTIMIZE_SPEED
    SvgImageRendering.SMOOTH -> USvgImageRendering.SMOOTH
    SvgImageRendering.HIGH_QUALITY -> USvgImageRendering.HIGH_QUALITY
    SvgImageRendering.CRISP_EDGES -> USvgImageRendering.CRISP_EDGES
    SvgImageRendering.PIXELATED -> USvgImageRendering.PIXELATED
}
