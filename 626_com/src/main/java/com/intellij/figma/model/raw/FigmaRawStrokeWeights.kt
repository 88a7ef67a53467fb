/*
 * Serializable record holding four Double weights, one per side: top, right, bottom and left.
 */
package com.intellij.figma.model.raw

import kotlinx.serialization.Serializable

@Serializable
internal data class FigmaRawStrokeWeights(
    val top: Double,
    val right: Double,
    val bottom: Double,
    val left: Double,
)
