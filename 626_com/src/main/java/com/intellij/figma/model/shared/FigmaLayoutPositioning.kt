package com.intellij.figma.model.shared

import kotlinx.serialization.Serializable

/**
 * Positioning mode for children within auto-layout frames.
 */
@Serializable
enum class FigmaLayoutPositioning {
    /** Position automatically within auto-layout */
    AUTO,

    /** Position absolutely, ignoring auto-layout */
    ABSOLUTE
}
