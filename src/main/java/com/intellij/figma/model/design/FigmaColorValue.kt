/*
 * Pairs a hex color string with a separate opacity number; it has no serialization annotation.
 */
package com.intellij.figma.model.design

data class FigmaColorValue(
    val hex: String,
    val opacity: Double
)
