/*
 * Serializable pair of a mode's id and name; both must be present when decoding.
 */
package com.intellij.figma.model.raw

import kotlinx.serialization.Serializable

@Serializable
internal data class FigmaRawVariableMode(
    val modeId: String,
    val name: String
)
