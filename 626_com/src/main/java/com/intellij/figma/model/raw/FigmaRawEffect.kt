/*
 * Holds one serialized effect entry; absent keys default to visible, zero radius, and null color,
 * offset and spread.
 */
package com.intellij.figma.model.raw

import com.intellij.figma.model.shared.FigmaEffectType
import kotlinx.serialization.Serializable

@Serializable
data class FigmaRawEffect(
    val type: FigmaEffectType,
    val visible: Boolean = true,
    val radius: Double = 0.0,
    val color: FigmaRawColor? = null,
    val offset: FigmaRawVector? = null,
    val spread: Double? = null,
)
