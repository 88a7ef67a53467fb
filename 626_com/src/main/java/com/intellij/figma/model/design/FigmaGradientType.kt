/*
 * Serializable enumeration of four gradient kinds: linear, radial, angular and diamond.
 */
package com.intellij.figma.model.design

import kotlinx.serialization.Serializable

@Serializable
enum class FigmaGradientType {
    GRADIENT_LINEAR,
    GRADIENT_RADIAL,
    GRADIENT_ANGULAR,
    GRADIENT_DIAMOND,
}
