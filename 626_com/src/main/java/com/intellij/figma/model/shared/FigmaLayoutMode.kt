package com.intellij.figma.model.shared

import kotlinx.serialization.Serializable

/**
 * Layout mode for Figma frames, groups, and components.
 */
@Serializable
enum class FigmaLayoutMode {
    /** No auto-layout */
    NONE,

    /** Horizontal auto-layout (row layout) */
    HORIZONTAL,

    /** Vertical auto-layout (column layout) */
    VERTICAL,

    /** Grid layout */
    GRID
}
