/*
 * Enumerates the kinds of fix, each serialized by a lowercase name.
 */
package com.intellij.air.codeNotes.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class FixType {
    @SerialName("prompt")
    PROMPT,
    @SerialName("diff")
    DIFF,
}
