/*
 * Serializable size data whose width, height and aspect ratio are each optional and default to
 * null.
 */
package com.intellij.figma.model.design

import kotlinx.serialization.Serializable

@Serializable
data class FigmaDimensions(
    val width: Double? = null,
    val height: Double? = null,
    val aspectRatio: Double? = null,
)
