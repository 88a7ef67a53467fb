package com.intellij.figma.model.extractors

/**
 * Information about extra styles in the Figma design
 */
data class FigmaExtraStyleInfo(
    val name: String?
)
