package com.intellij.figma.model.shared

import kotlinx.serialization.Serializable

/**
 * Individual layout alignment property for a specific axis.
 */
@Serializable
enum class FigmaLayoutAlign {
    /** Inherit layout from parent */
    INHERIT,

    /** Stretch to fill the available space */
    STRETCH,

    /** Align to the minimum (start) of the cross axis */
    MIN,

    /** Align to the maximum (end) of the cross axis */
    MAX,

    /** Align to the center */
    CENTER
}
