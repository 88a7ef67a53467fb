/*
 * Serializable record of one fix: an id and label, with optional prompt or diff text.
 */
package com.intellij.air.codeNotes.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Defaulted null fields may be left out of decoded input.
 */
@Serializable
data class Fix(
    val id: String,
    val label: String,
    @ApiStatus.Obsolete
    val type: FixType? = null,
    val prompt: String? = null,
    val diff: String? = null,
    @ApiStatus.Obsolete
    @SerialName("quickFixType")
    val quickFixType: String? = null,
)
