/*
 * Serializable record of one variable's fields as decoded from JSON.
 */
package com.intellij.figma.model.raw

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Fields defaulting to null may be absent from input; valuesByMode keeps each value as an untyped
 * JsonElement.
 */
@Serializable
internal data class FigmaRawVariableInfo(
    val name: String,
    val resolvedType: String,
    val description: String? = null,
    val collectionId: String,
    val codeSyntax: Map<String, String>? = null,
    val valuesByMode: Map<String, JsonElement>? = null
)
