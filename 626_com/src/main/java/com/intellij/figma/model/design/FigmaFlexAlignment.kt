/*
 * Serializable flex alignment choices, each written and read by its constant name.
 */
package com.intellij.figma.model.design

import kotlinx.serialization.Serializable

@Serializable
enum class FigmaFlexAlignment {
    FLEX_START,
    FLEX_END,
    CENTER,
    SPACE_BETWEEN,
    BASELINE,
    STRETCH,
}
