/*
 * Serializable paint kinds: solid color, image, video, pattern and four gradient shapes.
 */
package com.intellij.figma.model.shared

import kotlinx.serialization.Serializable

@Serializable
enum class FigmaPaintType {
    SOLID, IMAGE, VIDEO, PATTERN,
    GRADIENT_LINEAR, GRADIENT_RADIAL, GRADIENT_ANGULAR, GRADIENT_DIAMOND,
}
