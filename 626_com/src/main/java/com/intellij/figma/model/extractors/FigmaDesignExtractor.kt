package com.intellij.figma.model.extractors

import com.intellij.figma.model.design.FigmaGlobalVars
import com.intellij.figma.model.design.FigmaDesignSpec
import com.intellij.figma.model.output.FigmaDetailLevel
import com.intellij.figma.model.raw.FigmaRawComponent
import com.intellij.figma.model.raw.FigmaRawComponentSet
import com.intellij.figma.model.raw.FigmaRawNode
import com.intellij.figma.model.raw.FigmaRawVariableCollectionInfo
import com.intellij.figma.model.raw.FigmaRawVariableInfo
import com.intellij.figma.model.transformers.extractComponentSets
import com.intellij.figma.model.transformers.extractComponents

/**
 * Extracts a design spec from Figma nodes
 *
 * @param name The name of the design
 * @param rawNodes The raw Figma nodes to extract from
 * @param components Map of component IDs to component definitions
 * @param componentSets Map of component set IDs to component set definitions
 * @param detailLevel Optional detail level to use if no custom extractors provided
 * @param extractors Custom extractors to apply (overrides detailLevel)
 * @param options Traversal options
 * @param variables Map of variable IDs to variable definitions
 * @param variableCollections Map of variable collection IDs to collection definitions
 * @return A complete FigmaDesignSpec
 */
fun extractDesign(
    name: String,
    rawNodes: List<FigmaRawNode>,
    components: Map<String, FigmaRawComponent> = emptyMap(),
    componentSets: Map<String, FigmaRawComponentSet> = emptyMap(),
    detailLevel: FigmaDetailLevel = FigmaDetailLevel.COMPLETE,
    extractors: List<FigmaNodeExtractor>? = null,
    options: FigmaTraversalOptions = FigmaTraversalOptions(),
    variables: Map<String, FigmaRawVariableInfo> = emptyMap(),
    variableCollections: Map<String, FigmaRawVariableCollectionInfo> = emptyMap(),
): FigmaDesignSpec {
    // Initialize global vars for styles
    val globalVars = FigmaGlobalVars()
    
    // If no custom extractors provided, get them based on detail level
    val effectiveExtractors = extractors ?: extractorsForLevel(detailLevel)

    // Process nodes with variable registry
    val result = extractFromDesign(
        rawNodes,
        effectiveExtractors,
        options,
        globalVars,
        variables.takeIf { it.isNotEmpty() },
        variableCollections.takeIf { it.isNotEmpty() }
    )

    // Empty variable maps reach the walker as null, not as empty maps. result.globalVars is the
    // same instance created above, filled in place by the extractors.
    val extractedNodes = result.nodes
    // The tokens field below is a toMap() copy taken after traversal, so later changes to
    // designTokens do not reach it.
    val finalGlobalVars = result.globalVars

    // Extract components and component sets
    val componentDefinitions = extractComponents(components)
    // Components and component sets come straight from the given maps, so visibility, nodeFilter
    // and maxDepth do not apply to them.
    val componentSetDefinitions = extractComponentSets(componentSets)

    // Create the final design spec with components and component sets
    return FigmaDesignSpec(
        name = name,
        nodes = extractedNodes,
        components = componentDefinitions,
        componentSets = componentSetDefinitions,
        globalVars = finalGlobalVars,
        tokens = finalGlobalVars.designTokens.toMap()
    )
}
