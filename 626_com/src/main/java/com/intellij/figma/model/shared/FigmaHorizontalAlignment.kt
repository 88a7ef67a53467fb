package com.intellij.figma.model.shared

import kotlinx.serialization.Serializable

/**
 * Horizontal alignment for text and other content.
 */
@Serializable
enum class FigmaHorizontalAlignment {
    /** Align to start */
    START,

    /** Align to center */
    CENTER,

    /** Align to end */
    END
}
