/*
 * Per-item flex alignment: the same names as FigmaFlexAlignment, minus SPACE_BETWEEN and BASELINE.
 */
package com.intellij.figma.model.design

import kotlinx.serialization.Serializable

@Serializable
enum class FigmaFlexSelfAlignment {
    FLEX_START,
    FLEX_END,
    CENTER,
    STRETCH,
}
