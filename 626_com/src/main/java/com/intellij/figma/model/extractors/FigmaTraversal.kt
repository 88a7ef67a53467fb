package com.intellij.figma.model.extractors

import com.intellij.figma.model.design.FigmaDesignNode
import com.intellij.figma.model.raw.FigmaRawNode

/**
 * Callback for processing child nodes
 *
 * @param node The parent node
 * @param result The partially built result node
 * @param children The processed child nodes
 * @return Modified list of child nodes to include, null to keep them unchanged
 */
typealias FigmaAfterChildrenCallback = (node: FigmaRawNode, result: FigmaDesignNode, children: List<FigmaDesignNode>) -> List<FigmaDesignNode>?
