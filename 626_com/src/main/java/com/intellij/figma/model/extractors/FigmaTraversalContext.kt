package com.intellij.figma.model.extractors

import com.intellij.figma.model.design.FigmaGlobalVars
import com.intellij.figma.model.raw.FigmaRawNode
import com.intellij.figma.model.raw.FigmaRawVariableCollectionInfo
import com.intellij.figma.model.raw.FigmaRawVariableInfo

/**
 * Context for traversal of Figma nodes
 */
data class FigmaTraversalContext(
    val globalVars: FigmaGlobalVars,
    val currentDepth: Int,
    val parent: FigmaRawNode? = null,
    val extraStyles: Map<String, FigmaExtraStyleInfo>? = null,
    val variables: Map<String, FigmaRawVariableInfo>? = null,
    val variableCollections: Map<String, FigmaRawVariableCollectionInfo>? = null,
)
