/*
 * Serializable request naming a node and limiting its thumbnail's format, scale and size; decoded
 * input lacking a field takes the default shown.
 */
package com.intellij.figma.frontend.protocol

import kotlinx.serialization.Serializable

@Serializable
data class FigmaThumbnailParams(
    val nodeId: String,
    val format: String = "png",
    val scale: Double = 1.0,
    val maxWidth: Int = 512,
    val maxHeight: Int = 512,
    val allowUpscale: Boolean = false
)
