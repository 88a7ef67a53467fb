/*
 * Serializable component definition identified by id and key strings.
 */
package com.intellij.figma.model.design

import kotlinx.serialization.Serializable

/**
 * The nullable fields default to null, so input may leave them out.
 */
@Serializable
data class FigmaDesignComponentDefinition(
    val id: String,
    val key: String,
    val name: String,
    val componentSetId: String? = null,
    val description: String? = null
)
