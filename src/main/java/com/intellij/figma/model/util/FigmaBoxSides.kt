package com.intellij.figma.model.util

/**
 * Per-side box values (top/right/bottom/left).
 */
data class FigmaBoxSides(
    val top: Double,
    val right: Double,
    val bottom: Double,
    val left: Double,
)
