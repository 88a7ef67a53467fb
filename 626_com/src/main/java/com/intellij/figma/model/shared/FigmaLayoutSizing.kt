package com.intellij.figma.model.shared

import kotlinx.serialization.Serializable

/**
 * Sizing behavior for auto-layout children.
 */
@Serializable
enum class FigmaLayoutSizing {
    /** Fixed size - doesn't change based on content or parent */
    FIXED,

    /** Hug contents - size is determined by content */
    HUG,

    /** Fill container - stretches to fill the parent's available space */
    FILL
}
