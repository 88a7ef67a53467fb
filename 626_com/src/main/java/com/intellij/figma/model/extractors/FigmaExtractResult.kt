package com.intellij.figma.model.extractors

import com.intellij.figma.model.design.FigmaDesignNode
import com.intellij.figma.model.design.FigmaGlobalVars

/**
 * Result of extracting a design
 */
data class FigmaExtractResult(
    val nodes: List<FigmaDesignNode>,
    val globalVars: FigmaGlobalVars
)
