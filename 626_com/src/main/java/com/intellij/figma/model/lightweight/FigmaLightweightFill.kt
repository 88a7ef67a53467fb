/*
 * Serializable fill holding a paint type and an optional image hash that defaults to null.
 */
package com.intellij.figma.model.lightweight

import com.intellij.figma.model.shared.FigmaPaintType
import kotlinx.serialization.Serializable

@Serializable
data class FigmaLightweightFill(
    val type: FigmaPaintType,
    val imageHash: String? = null,
)
