package com.intellij.figma.model.shared

import kotlinx.serialization.Serializable

/**
 * Layout wrap mode for Figma auto-layout frames.
 */
@Serializable
enum class FigmaLayoutWrap {
    /** No wrapping - items stay in a single row or column */
    NO_WRAP,

    /** Items wrap to multiple lines/columns when they exceed container size */
    WRAP
}
