/*
 * Holds optional settings for turning raw nodes into design nodes; each field is nullable and
 * defaults to null.
 */
package com.intellij.figma.model.extractors

import com.intellij.figma.model.design.FigmaDesignNode
import com.intellij.figma.model.raw.FigmaRawNode

data class FigmaTraversalOptions(
    val maxDepth: Int? = null,
    val nodeFilter: ((FigmaRawNode) -> Boolean)? = null,
    val afterChildren: ((node: FigmaRawNode, design: FigmaDesignNode, children: List<FigmaDesignNode>) -> List<FigmaDesignNode>)? = null,
)
