/*
 * Serializable bundle of string-keyed style values and design tokens; both maps default to empty
 * insertion-ordered maps.
 */
package com.intellij.figma.model.design

import kotlinx.serialization.Serializable

@Serializable
data class FigmaGlobalVars(
    val styles: Map<String, FigmaStyleValue> = linkedMapOf(),
    val designTokens: Map<String, FigmaDesignToken> = linkedMapOf(),
)
