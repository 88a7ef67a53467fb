/*
 * Serializable type and value pair; reason and confidence are optional and default to null when
 * absent.
 */
package com.intellij.air.codeNotes.api.model

import kotlinx.serialization.Serializable

@Serializable
data class Facet(
    val type: String,
    val value: String,
    val reason: String? = null,
    val confidence: Double? = null,
)
