/*
 * Holds one design as serializable data: its name, node list, keyed component and component-set
 * definitions, global variables, and tokens.
 */
package com.intellij.figma.model.design

import kotlinx.serialization.Serializable

/**
 * Because designTokens has a default, kotlinx.serialization accepts input without that field and
 * decodes it as an empty map.
 */
@Serializable
data class FigmaDesignSpec(
    val name: String,
    val nodes: List<FigmaDesignNode>,
    val components: Map<String, FigmaDesignComponentDefinition>,
    val componentSets: Map<String, FigmaDesignComponentSetDefinition>,
    val globalVars: FigmaGlobalVars,
    val designTokens: Map<String, FigmaDesignToken> = emptyMap()
)
