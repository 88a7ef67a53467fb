package com.intellij.figma.model.shared

import kotlinx.serialization.Serializable

/**
 * Layout configuration extracted from a Figma node.
 *
 * It contains the layout mode and key alignment properties.
 */
@Serializable
data class FigmaLayout(
    /** The layout mode: NONE, HORIZONTAL, VERTICAL, or GRID */
    val mode: FigmaLayoutMode,

    /** How items are aligned along the counter axis, or null */
    val counterAxisAlignItems: FigmaCounterAxisAlign? = null,

    /** Whether items wrap to multiple lines/columns (NO_WRAP or WRAP), or null */
    val wrap: FigmaLayoutWrap? = null
)
