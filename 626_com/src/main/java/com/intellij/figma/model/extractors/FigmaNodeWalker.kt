package com.intellij.figma.model.extractors

import com.intellij.figma.model.design.FigmaDesignNode
import com.intellij.figma.model.design.FigmaGlobalVars
import com.intellij.figma.model.raw.FigmaRawNode
import com.intellij.figma.model.raw.FigmaRawVariableCollectionInfo
import com.intellij.figma.model.raw.FigmaRawVariableInfo
import com.intellij.figma.model.shared.FigmaNodeType
import com.intellij.figma.model.util.isVisible

/**
 * Walks through Figma nodes and extracts a design spec
 *
 * @param nodes List of Figma raw nodes to process
 * @param extractors List of extractors to apply
 * @param options Options for traversal
 * @param globalVars Global variables (styles)
 * @param variables Optional map of variable IDs to variable definitions
 * @param variableCollections Optional map of variable collection IDs to collection definitions
 * @return A result containing the extracted nodes and updated global variables
 */
fun extractFromDesign(
    nodes: List<FigmaRawNode>,
    extractors: List<FigmaNodeExtractor>,
    options: FigmaTraversalOptions = FigmaTraversalOptions(),
    globalVars: FigmaGlobalVars = FigmaGlobalVars(),
    variables: Map<String, FigmaRawVariableInfo>? = null,
    variableCollections: Map<String, FigmaRawVariableCollectionInfo>? = null
): FigmaExtractResult {
    // Create initial context with optional variable registry
    val context = FigmaTraversalContext(
        globalVars = globalVars, 
        currentDepth = 0, 
        parent = null,
        extraStyles = null,
        variables = variables,
        variableCollections = variableCollections,
    )

    // Process each node
    val extractedNodes = nodes
        .filter { node -> shouldProcessNode(node, options) }
        .mapNotNull { node -> processNodeWithExtractors(node, extractors, context, options) }

    // Child contexts are shallow copies, so every depth writes into this same globalVars instance.
    return FigmaExtractResult(extractedNodes, context.globalVars)
}


/**
 * Processes a single node with all provided extractors
 */
private fun processNodeWithExtractors(
    node: FigmaRawNode,
    extractors: List<FigmaNodeExtractor>,
    context: FigmaTraversalContext,
    options: FigmaTraversalOptions
): FigmaDesignNode? {
    // Check if node should be processed
    if (!shouldProcessNode(node, options)) {
        // Returning null lets the caller's mapNotNull drop the node.
        return null
    }

    // Create initial design node
    val result = FigmaDesignNode(
        id = node.id,
        name = node.name,
        type = if (node.type == FigmaNodeType.VECTOR) {
            // Only the output type changes; extractors still see the raw node with type VECTOR.
            FigmaNodeType.IMAGE_SVG
        } else node.type
    )

    // Extractor return values are ignored, so extractors must mutate this node in place.
    val resultWithStyles = result


    // Apply all extractors
    extractors.forEach { extractor ->
        extractor(node, resultWithStyles, context)
    }

    // Traverse children if needed
    if (shouldTraverseChildren(context, options)) {
        // Roots sit at depth 0. With maxDepth 2, nodes at depths 0, 1 and 2 are emitted, but
        // depth-2 nodes get no children. With maxDepth 0, roots have no children.
        val childContext = context.copy(
            currentDepth = context.currentDepth + 1,
            parent = node
        )

        // Process children
        node.children?.let { rawChildren ->
            if (rawChildren.isNotEmpty()) {
                // Process all children
                val processedChildren = rawChildren
                    .filter { child -> shouldProcessNode(child, options) }
                    .mapNotNull { child -> processNodeWithExtractors(child, extractors, childContext, options) }

                // Apply afterChildren hook if we have children
                if (processedChildren.isNotEmpty()) {
                    // The hook runs only when at least one child survived. Returning null keeps
                    // the list as is.
                    val childrenToInclude = options.afterChildren?.invoke(node, resultWithStyles, processedChildren)
                        ?: processedChildren

                    // Add children to result if there are any left
                    if (childrenToInclude.isNotEmpty()) {
                        // A node whose children were all dropped is left without children instead
                        // of getting an empty list.
                        resultWithStyles.children = childrenToInclude
                    }
                }
            }
        }
    }

    return resultWithStyles
}

/**
 * Determines if a node should be processed
 */
private fun shouldProcessNode(node: FigmaRawNode, options: FigmaTraversalOptions): Boolean {
    // Skip invisible nodes
    if (!isVisible(node.visible)) {
        // Rejecting a node also drops its whole subtree, because its children are never visited.
        return false
    }

    // Apply custom node filter if provided
    if (options.nodeFilter != null && !options.nodeFilter.invoke(node)) {
        return false
    }

    return true
}

/**
 * Determines if children of the current node should be traversed
 */
private fun shouldTraverseChildren(context: FigmaTraversalContext, options: FigmaTraversalOptions): Boolean {
    // Check max depth constraint
    return options.maxDepth == null || context.currentDepth < options.maxDepth.toInt()
}
