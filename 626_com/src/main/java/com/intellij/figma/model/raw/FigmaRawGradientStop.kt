/*
 * Pairs a gradient position with its color; both fields are required when deserializing.
 */
package com.intellij.figma.model.raw

import kotlinx.serialization.Serializable

@Serializable
data class FigmaRawGradientStop(
    val position: Double,
    val color: FigmaRawColor,
)
